/*
 * Builds and drives a full-screen drop-down filter panel for departure date, trip length and
 * price, then hands the chosen filters to an AdvancedSearchFragment. The constructor inflates the
 * layout, builds the popup and registers for String packets on the default EventBus. onGetPacket
 * fills the trip-length grid and resets the price slider from those packets. Selections are held
 * in godate, godaysList and the priceLow/priceHigh pair, which the date chips, both adapters and
 * the slider listener all share. generateSearch turns them into range strings and calls doSearch,
 * and every dismissal calls dofinish. setParent and addCallBack must be called before the panel is
 * shown or a selection is confirmed, and clear() undoes the EventBus registration.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.fragment.AdvancedSearchFragment;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SearchMoreWindow extends SublistPopWindow implements View.OnClickListener {
	View view;
	/**
	 * Trip-length labels the user has switched on, kept exactly as displayed (for example "3天");
	 * passed unchanged to doSearch.
	 */
	public ArrayList<String> godaysList = new ArrayList<String>(); //想去的天数列表
	/**
	 * Selected departure-date labels; generateSearch maps each known label to a day range.
	 */
	public ArrayList<String> godate = new ArrayList<String>();    // 出发日期

	public GodateAdapter mGodateAdapter = null;
	public InterestGridviewAdapter mInterestGridviewAdapter = null;
	
	private FlowLayout mFlowLayout;
	private PopupWindow mPopupWindow = null;
	private LinearLayout mShrinkageButton = null;
	private GridView mInterestGridView = null;
	private ForBackwardSelectSlidingView slidingView;
	
	/**
	 * Slider indices from the last onSelect; when the two are equal, no price filter is sent.
	 */
	private int priceLow = 0,priceHigh = 0;
	private LayoutInflater mInflater = null;
	private View mSolidView = null;
	private Context mContext;
	/**
	 * Position remembered by doItemClick and passed to clickRefresh once the slide-up animation
	 * ends.
	 */
	private int mPosition = 0;
	private GridView mGodateGrideView;
	private LinearLayout container;
	private AdvancedSearchFragment callBack;
	private View resetAll, confirm;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public SearchMoreWindow(Context context) {
		//注册兴趣搜索呼出事件接收器
		EventBus.getDefault().register(this);
		// 布局导入
		mInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
		// Inflated once with the application context; the same view serves as the popup content
		// for the life of this object.
		mSolidView = mInflater.inflate(R.layout.search_interest, null);
	    	
		mFlowLayout = (FlowLayout)mSolidView.findViewById(R.id.catagory_godate);
		
		// On a new object mPopupWindow is null, so init() runs here; mContext is assigned only
		// afterwards, which works because the listeners read it later, when clicked.
		if (null == mPopupWindow) {
			init();
		}
		mContext = context;
	}
	
	/**
	 * Clears all three filters and the slider, repaints every date chip as unselected, refreshes
	 * both grids and shows a toast; it neither runs a search nor closes the popup.
	 */
	public void resetAll(){
		godate.clear();
		priceHigh = 0;
		priceLow = 0;
		for(int i = mFlowLayout.getChildCount()-1;i>=0;i--){
			mFlowLayout.getChildAt(i).setBackgroundResource(R.drawable.search_interest_default);
			((TextView)mFlowLayout.getChildAt(i)).setTextColor(
					TravelboxApplication.getAppContext().getResources()
					.getColor(R.color.sublist_normal));
		}
		godaysList.clear();
		slidingView.reset();
		mGodateAdapter.notifyDataSetChanged();
		mInterestGridviewAdapter.notifyDataSetChanged();
		ToastUtil.showToast(mContext,R.string.mutil_selection_reset,Gravity.CENTER);
	}
	
	/**
	 * Wires the slider and the reset and confirm buttons, creates the PopupWindow once, then
	 * rebuilds the date chips; chips whose label is already in godate are drawn selected, so a
	 * second call keeps the current choice visible.
	 */
	public void init() {
		// 二级子列表导入、容器初始化
		initInterestGridView(mSolidView);
		initGodateGrideView(mSolidView);
		slidingView = (ForBackwardSelectSlidingView)mSolidView.findViewById(R.id.seekBar);
		slidingView.setOnSelectListener(new ForBackwardSelectSlidingView.OnSelectListener(){

			@Override
			public void onSelect(int lowIndex, int uperIndex) {
				// Logs the chosen range and stores both ends for generateSearch; for example,
				// indices 2 and 5 log "2-5".
				Hashtable kv = AnalyticalProxy.createKV();
				kv.put("jiage", lowIndex+"-"+uperIndex);
				AnalyticalProxy.onEvent(mContext,"gengduosousuo",kv);				priceHigh = uperIndex;
				priceLow = lowIndex;
			}});
		
		resetAll = mSolidView.findViewById(R.id.reset);
		confirm = mSolidView.findViewById(R.id.confirm);
		resetAll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				AnalyticalProxy.onEvent(mContext,"gengduochongzhi");
				resetAll();
			}});
		confirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				AnalyticalProxy.onEvent(mContext,"gengduoqueding");
				// Acts only while the popup is showing; the search is sent immediately while the
				// slide-up plays, and the popup is dismissed only after the animation ends.
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					AnimationSet animationSet = new AnimationSet(true);
					// Slides the content up by its own full height over 200 ms; fill-after holds
					// it at the end position until dismiss.
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f);
					translateAnimation.setDuration(200);
					translateAnimation.setFillAfter(true);
					animationSet.addAnimation(translateAnimation);
					mSolidView.startAnimation(animationSet);
					animationSet.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							// Posting moves the dismiss out of the animation callback and onto a
							// later message of this thread's Looper.
							new Handler().post(new Runnable(){

								@Override
								public void run() {
									mPopupWindow.dismiss();
								}});
						}
					});
					generateSearch();
				}
			}});


		// Not focusable and not closed by outside touches, so it closes through this class's own
		// dismiss calls.
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(mSolidView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			mPopupWindow.setContentView(mSolidView);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {

					// Every dismissal reaches here, so callBack must already be set by
					// addCallBack.
					callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_MORE);
				}
			});
			mPopupWindow.setOutsideTouchable(false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#50000000")));
		}
		
		//出发日期选择
		mFlowLayout.removeAllViews();
		// Split on commas into three chips; the labels must match the strings generateSearch
		// compares against.
		String godateOptions = "1周内,1周-1个月,1个月以后";
		if(!godateOptions.equals("")){
			String[] strs = godateOptions.split(",");
			if(strs!=null&&strs.length>0){
				for (int i = 0; i < strs.length; i++) {
					
					View flowView = LayoutInflater.from(TravelboxApplication.getAppContext())
							.inflate(R.layout.search_interest_item,null);
					((TextView)flowView).setText(strs[i]);
					if(!godate.contains(((TextView)flowView).getText().toString())){
						((TextView)flowView).setBackgroundResource(R.drawable.gride_view_round_corner_bg);
						((TextView)flowView).setTextColor(
								TravelboxApplication.getAppContext().getResources()
								.getColor(R.color.sublist_normal));
					}else{
						((TextView)flowView).setBackgroundResource(R.drawable.gride_view_round_corner_bg_selected);
						((TextView)flowView).setTextColor(
								TravelboxApplication.getAppContext().getResources()
								.getColor(R.color.sublist_pressed));
					}
					mFlowLayout.addView(flowView);
					flowView.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							TextView tV = (TextView)v;
							Hashtable kv = AnalyticalProxy.createKV();
							kv.put("chufariqi",tV.getText());
							AnalyticalProxy.onEvent(mContext, "gengduosousuo", kv);
							// Tapping a selected chip deselects it; tapping another chip first
							// repaints all chips and clears godate, so at most one date stays
							// selected here.
							if(godate.contains(tV.getText().toString())){
								tV.setBackgroundResource(R.drawable.gride_view_round_corner_bg);
								tV.setTextColor(
										TravelboxApplication.getAppContext().getResources()
										.getColor(R.color.sublist_normal));
								godate.remove(tV.getText().toString());
							}else{
								//刷新全部都是为选择
								for (int i = 0; i <mFlowLayout.getChildCount(); i++) {
									TextView tVPre = (TextView)mFlowLayout.getChildAt(i);
									tVPre.setBackgroundResource(R.drawable.gride_view_round_corner_bg);
									tVPre.setTextColor(Color.parseColor("#939393"));
								}
								tV.setBackgroundResource(R.drawable.gride_view_round_corner_bg_selected);
								tV.setTextColor(
										TravelboxApplication.getAppContext().getResources()
										.getColor(R.color.sublist_pressed));
								
								//清除上次一的选项
								godate.clear();
								godate.add(tV.getText().toString());
							}
						}});
				}
			}
		}
	}

	// 二级子列表导入、容器初始化
	public void initGodateGrideView(View parent) {
		// The null check keeps a repeated call from replacing the grid's adapter.
		if (null == mGodateGrideView) {
			mGodateGrideView = (GridView) parent.findViewById(R.id.gridview2);
			mGodateAdapter = new GodateAdapter();
			mGodateGrideView.setAdapter(mGodateAdapter);
		}
	}

	// 消失
	public void dimiss() {
		mPopupWindow.dismiss();
	}
	
	//设置父视图定位
	public void setParent(View view){
		this.view = view;
	}
	
	//是否存活
	public boolean isliving(){
		return mPopupWindow.isShowing();
	}
	
	public void clear(){
		// Undoes the constructor's registration; until this runs, the default EventBus keeps
		// delivering packets to this object.
		EventBus.getDefault().unregister(this);
	}
	
	//执行item点击动画消失
	public void doItemClick(int position , final View view){
		// Saves the position, starts the slide-up, tints the tapped view and sends the search at
		// once; after the animation, the trip-length adapter gets clickRefresh(position) and the
		// popup closes.
		mPosition = position;
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		animationSet.addAnimation(translateAnimation);
		mSolidView.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable(){

					@Override
					public void run() {
						mInterestGridviewAdapter
								.clickRefresh(mPosition);
						mPopupWindow.dismiss();
					}});
			}
		});
		
		((TextView)view).setTextColor(Color.parseColor("#FFA940"));
		generateSearch();
	}
	
	/**
	 * Equal slider ends send an empty price; otherwise the price is "low-high", and a high of
	 * 10000 or more is replaced by 99999999 in both the string and the field, for example 2000 and
	 * 12000 give "2000-99999999".
	 */
	public void generateSearch(){
		List<String> travelDatePro = new ArrayList<String>();
		String travelPricePro;
		
		//组合价格选项
		if(priceLow==priceHigh){
			travelPricePro ="";
		}else{
			if(priceHigh>=10000){
				priceHigh =99999999;
				travelPricePro =priceLow+"-"+priceHigh;
			}else{
				travelPricePro =priceLow+"-"+priceHigh;
			}
		}
		//组合出发日期
		if(godate.size()>0){
			for (String s : godate) {
				if(s.equals("1周内")){
					travelDatePro.add("0-6");
				}
				if(s.equals("1周-1个月")){
					travelDatePro.add("7-30");
				}
				if(s.equals("1个月以后")){
					travelDatePro.add("31-up");
				}
			}
		}
		
		// godaysList itself is passed here, not a copy of it.
		callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_MORE,godaysList, travelDatePro, travelPricePro);
	}

	// 游玩天数子列表导入、容器初始化
	private void initInterestGridView(View parent) {
		if (null == mInterestGridView) {
			mInterestGridView = (GridView) parent.findViewById(R.id.gridview);
			mInterestGridviewAdapter = new InterestGridviewAdapter();
			mInterestGridView.setAdapter(mInterestGridviewAdapter);
		}
	}
	
	/**
	 * Grid adapter over three fixed date options; it shares godate with the chips in mFlowLayout
	 * but lets the user toggle several dates on at once.
	 */
	private class GodateAdapter extends BaseAdapter {
		private List<String> mGodateOptions;
		private int mCurPos = -1;
		private String currentTag = "";

		public GodateAdapter() {
			mGodateOptions = new ArrayList<String>();
			mGodateOptions.clear();
			 mGodateOptions.add("1周内");
			 mGodateOptions.add("1周-1个月");
			 mGodateOptions.add("1个月以后");

		}
		
		public void clickRefresh(int clickedPos){
			mCurPos = clickedPos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mGodateOptions.size();
		}

		@Override
		public Object getItem(int position) {
			return mGodateOptions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflating a new cell reads view.getContext(), so setParent must have been called
			// first.
			if (null == convertView) {
				TextView godateItemView = (TextView) LayoutInflater.from(
						view.getContext()).inflate(R.layout.search_interest_item, null);

				convertView = godateItemView;
			}
			String option = mGodateOptions.get(position);
			if (!StrUtil.isEmpty(option))
				((TextView) convertView).setText(option);
			// The listener is bound again on each getView, so a reused cell toggles the label it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String tag = ((TextView) arg0)
							.getText().toString();
					
					if(!godate.contains(tag)){
						godate.add(tag);
					}else{
						godate.remove(tag);
					}
					notifyDataSetChanged();
					Hashtable kv = AnalyticalProxy.createKV();
					kv.put("chufariqi",tag);
					AnalyticalProxy.onEvent(mContext, "gengduosousuo", kv);
				}
			});
			// Each selected row also clears callBack.currentTag, so callBack must be set before
			// the grid is drawn.
			if(godate.contains(mGodateOptions.get(position))){
				mCurPos = position;
				callBack.currentTag = "";
				((TextView)convertView).setTextColor(Color.parseColor("#FFA940"));
				((TextView)convertView).setBackgroundResource(R.drawable.gride_view_round_corner_bg_selected);
			}else{
				((TextView)convertView).setTextColor(Color.parseColor("#808080"));
				((TextView)convertView).setBackgroundResource(R.drawable.gride_view_round_corner_bg);
				
			}
			return convertView;
		}

	}
	
	// 设置子列表内容
	private class InterestGridviewAdapter extends BaseAdapter {
		private List<String> mInterestList;
		private int mCurPos = -1;

		public InterestGridviewAdapter() {
			mInterestList = new ArrayList<String>();
			mInterestList.clear();
		}
		
		public void clickRefresh(int clickedPos){
			mCurPos = clickedPos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			
			return mInterestList.size();
		}

		@Override
		public Object getItem(int position) {
			return mInterestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflating a new cell reads view.getContext(), so setParent must be called before the
			// grid is first drawn.
			if (null == convertView) {
				TextView interestItemView = (TextView) LayoutInflater.from(
						view.getContext()).inflate(R.layout.search_interest_bg_gride_new, null);

				convertView = interestItemView;
			}
			// 复用的视图也要刷新文本，列表内容会随事件更新
			String interestName = mInterestList.get(position);
			if (!StrUtil.isEmpty(interestName))
				((TextView) convertView).setText(interestName);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AnalyticalProxy.onEvent(arg0.getContext(),"19");
					String tag = ((TextView) arg0)
							.getText().toString();
					
					// Toggles the label in godaysList, so several trip lengths can be selected;
					// the redraw then colours each selected row.
					if(!godaysList.contains(tag)){
						godaysList.add(tag);
					}else{
						godaysList.remove(tag);
					}
					notifyDataSetChanged();
					Hashtable kv = AnalyticalProxy.createKV();
					kv.put("youwantianshu",tag);
					AnalyticalProxy.onEvent(mContext, "gengduosousuo", kv);
				}
			});
			
			if(godaysList.contains(mInterestList.get(position))){
				mCurPos = position;
				callBack.currentTag = "";
				((TextView)convertView).setTextColor(Color.parseColor("#FFA940"));
				((TextView)convertView).setBackgroundResource(R.drawable.search_interest_selected);
			}else{
				((TextView)convertView).setTextColor(Color.parseColor("#808080"));
				((TextView)convertView).setBackgroundResource(R.drawable.search_interest_default);
				
			}
			return convertView;
		}

	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
	   // Toggles the panel, dropping it down below the anchor set by setParent.
	   if(!mPopupWindow.isShowing()) {
		   mPopupWindow.showAsDropDown(view, 0, 0);  
	   }else {
		   mPopupWindow.dismiss();
	   }
	}

	/**
	 * Delivered on the main thread because it touches views; any String posted to the default
	 * EventBus lands here.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetPacket(String whatPacket) {
		// Expects at least two numeric fields; for example, "0,5000,1,2,3" resets the slider with
		// 5000 and 0 and lists "1天", "2天", "3天".
		String[] whatDatas = whatPacket.split(",");
		// Parsed as float and truncated, so "1500.7" becomes 1500; a maximum below 1 is raised to
		// 1.
		int max = (int)Float.parseFloat(whatDatas[1]);
		if(max<1)max=1;
		slidingView.reset(max,(int)Float.parseFloat(whatDatas[0]));
		mInterestGridviewAdapter.mInterestList.clear();
		// Fields 2 to 8 get "天" and field 9 gets "天以上" before the loop stops, so the grid shows at
		// most eight options.
		for(int i = 2;i<whatDatas.length;i++){
			if(i==9){
				mInterestGridviewAdapter.mInterestList.add(whatDatas[i]+"天以上");
				break;
			}
			mInterestGridviewAdapter.mInterestList.add(whatDatas[i]+"天");
		}
		
		mInterestGridviewAdapter.notifyDataSetChanged();
	}

	/**
	 * Must be called before any search, dismissal or grid drawing, since all of them use callBack.
	 */
	public void addCallBack(AdvancedSearchFragment advancedSearchFragment) {
		callBack = advancedSearchFragment;
		
	}
}
