/*
 * Runs an activity search screen: a keyword box, four filter tabs (category, theme, departure
 * place, more) that each open a popup, and a travel-days popup. Every filter writes into one
 * shared SearchActivityRequest. The popups get this fragment through addCallBack or their
 * constructor, and its doSearch overloads update the tab label and the request, reset paging to
 * the first page and pass the request to SearchResultController.startJob. onActivityCreated must
 * build the views, popups and controller before it wires listeners and reapplies intent state.
 * lastWindow holds the popup opened last, so a tab tap, an editor touch or back can close it.
 */
package com.acme.travelbox.fragment;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.bean.request.SearchActivityRequest;
import com.acme.travelbox.controller.SearchResultController;
import com.acme.travelbox.controller.SearchResultController.SearchResultType;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.event.SearchInterestEvent;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.Trans2PinYin;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.SearchCatagoryPopupWindow;
import com.acme.travelbox.widget.SearchMoreWindow;
import com.acme.travelbox.widget.SearchPlacePopupWindow;
import com.acme.travelbox.widget.SearchPricePopupWindow;
import com.acme.travelbox.widget.TravelDayWindow;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener so that one onClick serves the four tab backgrounds,
 * flowIcon_layout and the floating window's icon.
 */
public class AdvancedSearchFragment extends Fragment implements
		View.OnClickListener {
	public static final int DATE_REQUEST_CODE = 2015;// 日期
	/**
	 * The SEARCH_WITH_* and SEARCH_KEY_WORDS values are the keyType and type arguments for
	 * doSearch and dofinish, and each one selects a single branch there.
	 */
	public static final String SEARCH_WITH_SORT = "sort";
	public static final String SEARCH_WITH_DEPARTPLACE = "departplace";
	public static final String SEARCH_WITH_CATAGORY = "catagory";
	public static final String SEARCH_WITH_THEME = "theme";
	/**
	 * initComponent sets this to true when getView() is null, in which case no views, popups or
	 * controller get built.
	 */
	public boolean fragmentError = false;
	/**
	 * After any search this is 1, because every search sets it to 0 and then post-increments it
	 * while sending page 0. The controller receives it as the next page to load.
	 */
	public int pageIndex = 0;
	public static final int PAGE_COUNT = 5;
	public String currentTag = "";

	public static final String SEARCH_WITH_MORE = "more";
	public static final String SEARCH_KEY_WORDS = "keywords";
	private boolean getAllList = false;
	/**
	 * Created once in initSearchResultController. Later methods call it without a null check, so
	 * it must exist before any search runs.
	 */
	private SearchResultController mSearchResultController = null;
	private ImageView mRestEditorBtn;
	private EditText mSearchEditor;
	private TextView mSearchClickBtn;
	private ImageView catagoryArrow;
	private SearchCatagoryPopupWindow mCatagoryWindow;
	private LinearLayout departPlaceBG;
	private ImageView mMoreArrow;
	private ImageView themeArrow;
	private ImageView departPlaceArrow;
	public TextView mMoreText;
	private LinearLayout mMoreBg;
	private LinearLayout catagoryBg;
	private LinearLayout themeBg;
	private TextView catagoryText;
	private TextView themeText;
	private TextView departPlaceText;
	private SearchPlacePopupWindow mPlaceWindow;
	private SearchPricePopupWindow mThemeWindow;
	private TravelDayWindow mTravelDaysWindow;
	private SearchMoreWindow mSearchMoreWindow;
	/**
	 * Winmanager, WinParam and flowLayout are set only by onCreateFloatWindow.
	 */
	private WindowManager Winmanager;
	private WindowManager.LayoutParams WinParam;
	private LinearLayout flowLayout;

	/**
	 * One request object is reused for every search and never recreated, so filters persist. For
	 * example, a chosen theme id is still sent when a later keyword search runs.
	 */
	private SearchActivityRequest mSearchActivityRequest = new SearchActivityRequest();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with a null parent, so the layout root's layout attributes are not turned into
		// LayoutParams here.
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_advanced_search, null);
	}

	/**
	 * Adds a TYPE_PHONE overlay window with the flow_layout icon. Android requires the
	 * system-alert-window permission for this window type. FLAG_NOT_FOCUSABLE keeps key input
	 * going to the activity window below it.
	 */
	public void onCreateFloatWindow() {
		WinParam = new WindowManager.LayoutParams();
		Winmanager = getActivity().getWindowManager();
		WinParam.type = WindowManager.LayoutParams.TYPE_PHONE;
		WinParam.format = PixelFormat.RGBA_8888;
		WinParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With BOTTOM|RIGHT gravity, x and y are offsets inward from the bottom-right corner, so
		// the icon sits 50px from each edge.
		WinParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		WinParam.x = 50;
		WinParam.y = 50;
		WinParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
		WinParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
		flowLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.flow_layout, null);
		Winmanager.addView(flowLayout, WinParam);
		flowLayout.findViewById(R.id.flowIcon).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers before initComponent starts the first search, so events that arrive while the
		// search runs are received. onDestroyView unregisters.
		EventBus.getDefault().register(this);
		initComponent();
		setListener();
		// Runs after initComponent has already started the first search, so it only changes labels
		// and request fields that later searches send.
		resetStatus();
	}

	/**
	 * Puts all four tabs back to the normal arrow and colour, then reapplies state from the
	 * intent. A non-empty searchInterestKey marks the category tab pressed. The template and theme
	 * beans supply the plate and theme ids, which are empty when a bean is absent, and the labels,
	 * which fall back to the placeholder text.
	 */
	private void resetStatus() {
		this.catagoryArrow.setBackgroundResource(R.mipmap.down_arrow_normal);
		this.themeArrow.setBackgroundResource(R.mipmap.down_arrow_normal);
		this.departPlaceArrow
				.setBackgroundResource(R.mipmap.down_arrow_normal);
		this.mMoreArrow.setBackgroundResource(R.mipmap.down_arrow_normal);

		// 默认恢复未选中颜色
		this.catagoryText
				.setTextColor(getResources().getColor(R.color.sublist_normal));
		this.themeText
				.setTextColor(getResources().getColor(R.color.sublist_normal));
		this.departPlaceText
				.setTextColor(getResources().getColor(R.color.sublist_normal));
		this.mMoreText
				.setTextColor(getResources().getColor(R.color.sublist_normal));

		String tag_name = getActivity().getIntent().getStringExtra(
				"searchInterestKey");
		if (!TextUtils.isEmpty(tag_name)) {
			mSearchActivityRequest.setTagName(tag_name);
		}
		pageIndex = 0;
		if (!TextUtils.isEmpty(tag_name)) {//不为空
			mSearchActivityRequest.setTagName(tag_name);
			catagoryArrow
					.setBackgroundResource(R.mipmap.up_arrow_pressed);
			catagoryText.setText(tag_name);
			catagoryText.setTextColor(getResources().getColor(R.color.sublist_pressed));
		}
		// The two beans come from intent extras and may be null. Each null check picks an empty id
		// and the placeholder label instead.
		FindInterestBean tag_bean = (FindInterestBean) getActivity().getIntent().getSerializableExtra("search_template_id_key");
		ThemeBean theme_bean = (ThemeBean) getActivity().getIntent().getSerializableExtra("search_theme_template_id_key");
		mSearchActivityRequest.setPatplateId(tag_bean==null?"":tag_bean.getPlateid());
		mSearchActivityRequest.setThemeId(theme_bean==null?"":theme_bean.getThemeId());
		// This assignment runs after the tag-name branch, so the category label ends up as the
		// template bean's name or the placeholder.
		catagoryText.setText(tag_bean==null?"类型":tag_bean.getName());
		this.themeText.setText(theme_bean==null?"主题":theme_bean.getThemeName());
	}

	/**
	 * Dispatches on keyType. Each matching branch logs an analytics event and updates its request
	 * field and tab label. Every path, including SEARCH_WITH_MORE and any unknown keyType, then
	 * resets paging and starts a RESET_REFRESH job with the whole request. A null keyType or
	 * keyValue throws at the first equals or split call.
	 */
	public void doSearch(String keyType, String keyValue, String iden) {
		if (keyType.equals(SEARCH_WITH_THEME)) {
			Hashtable map = AnalyticalProxy.createKV();
			map.put("zhutimingcheng", keyValue);
			AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),
					"zhutisousuo", map);
			// The value "全部" clears the theme id so no theme filter is sent. Any other value sends
			// the caller's iden as the id and shows keyValue as the label.
			if(keyValue.equals("全部")){
				themeText.setText("全部");
				mSearchActivityRequest.setThemeId("");
			}else{
				themeText.setText(keyValue);
				mSearchActivityRequest.setThemeId(iden);
			}
			themeText.setTextColor(getResources().getColor(
					R.color.sublist_pressed));
			themeArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
		}
		if (keyType.equals(SEARCH_KEY_WORDS)) {
			mSearchActivityRequest.setKeyWord(keyValue);// 直接搜索关键字
		}

		if (keyType.equals(SEARCH_WITH_CATAGORY)) {
			Hashtable map = AnalyticalProxy.createKV();
			map.put("leibei", keyValue);
			AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),
					"leixingsousuo", map);
			// An empty keyValue still logs the event but leaves the category label and plate id
			// unchanged.
			if (!StrUtil.isEmpty(keyValue)) {
				if(keyValue.equals("全部")) {
					catagoryText.setText("全部");
					mSearchActivityRequest.setPatplateId("");
				}else {
					catagoryText.setText(keyValue);
					mSearchActivityRequest.setPatplateId(iden);
				}
				catagoryArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
				catagoryText.setTextColor(getResources().getColor(
						R.color.sublist_pressed));
			}
		}

		if (keyType.equals(SEARCH_WITH_DEPARTPLACE)) {
			Hashtable map = AnalyticalProxy.createKV();
			map.put("chufadi", keyValue);
			AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),
					"chufadisousuo", map);
			// Splits "province.city" on a literal dot. "P.C" gives province P and city C. "P"
			// gives province P and an empty city. Any segments after the second are ignored.
			String[] DestinationArr = keyValue.split("\\.");
			String shortName = "", provinceName = "";
			if (DestinationArr == null || DestinationArr.length == 0) {
				shortName = "";
				provinceName = "";
			} else {
				if (DestinationArr.length == 1) {
					provinceName = DestinationArr[0];
					shortName = "";
				} else {
					provinceName = DestinationArr[0];
					shortName = DestinationArr[1];
				}
			}
			if (!StrUtil.isEmpty(keyValue)) {
				// When both levels are "全部", both fields are cleared. A city of "全部" or no city
				// means the whole province. For example, "P.全部" shows label P and sends province P
				// with an empty city.
				if (keyValue.equals("全部.全部")) {
					this.departPlaceText.setText("全部");
					mSearchActivityRequest.setDepartProvince("");
					mSearchActivityRequest.setDepartCity("");

				} else {
					if(shortName.equals("全部") || shortName.isEmpty()){
						shortName = "";
						departPlaceText.setText(provinceName);
					}else{
						this.departPlaceText.setText(shortName);
					}
					mSearchActivityRequest.setDepartCity(shortName);
					mSearchActivityRequest.setDepartProvince(provinceName);
				}

				departPlaceArrow
						.setBackgroundResource(R.mipmap.up_arrow_pressed);
				departPlaceText.setTextColor(getResources().getColor(
						R.color.sublist_pressed));
			}
		}
		// Only logs analytics here. The real "more" filters arrive through the four-argument
		// doSearch.
		if (keyType.equals(SEARCH_WITH_MORE)) {
			AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),
					"gengduosousuo", keyValue);
		}
		// keyValue must be a numeric string. The sort type is stored before parseInt, so a
		// non-numeric value is kept in the request and the NumberFormatException then escapes this
		// method.
		if (keyType.equals(SEARCH_WITH_SORT)) {
			AnalyticalProxy.onEvent(getActivity(), "paixu");
			mSearchActivityRequest.setSortType(keyValue);
			String sortType[] = { "zuixinhuodong",
					"renqihuodong", "zuijinhuodong",
					"jiagedigaopaixv",
					"jiagegaodipaixv" };
			int sortPosition = Integer.parseInt(keyValue);
			// Only indexes 0 to 4 log a per-sort event. For example, "3" logs the fourth key,
			// while "7" still sets the sort type but logs only the generic event.
			if (sortPosition < sortType.length && sortPosition >= 0)
				AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(),
						sortType[sortPosition], keyValue);
		}

		pageIndex = 0;
		// pageIndex++ sends page 0 with this request and leaves pageIndex at 1, which the
		// controller gets as the next page to load. Every filter change starts again from the
		// first page with RESET_REFRESH, PAGE_COUNT items per page.
		mSearchActivityRequest.setPageIndex(pageIndex++);
		mSearchResultController.setPageIndex(pageIndex);
		mSearchActivityRequest.setPageCount(PAGE_COUNT);
		// searchType "0" and refreshlist "1" are fixed values sent with every search from this
		// fragment.
		mSearchResultController.setContext(getActivity());
		mSearchActivityRequest.setSearchType("0");
		mSearchActivityRequest.setRefreshlist("1");
		mSearchResultController
				.setSearchResultType(SearchResultType.RESET_REFRESH);
		mSearchResultController.startJob(mSearchActivityRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Tears down what onActivityCreated set up. It clears the controller, cancels queued
	 * background jobs that carry either tag (TagConstraint.ANY), unregisters from EventBus and
	 * clears each popup. The popups are null-checked because initComponent creates none when the
	 * view was missing.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSearchResultController.clear();
		TravelboxApplication
				.getAppInstance()
				.getJobManager()
				.cancelJobsInBackground(
						null,
						TagConstraint.ANY,
						"find_interest_job_tag");
		TravelboxApplication
				.getAppInstance()
				.getJobManager()
				.cancelJobsInBackground(
						null,
						TagConstraint.ANY,
						"set_collect_job_tag");
		EventBus.getDefault().unregister(this);
		if (mTravelDaysWindow != null)
			mTravelDaysWindow.clear();
		if (mPlaceWindow != null)
			mPlaceWindow.clear();
		if (mCatagoryWindow != null)
			mCatagoryWindow.clear();
		if (mSearchMoreWindow != null)
			mSearchMoreWindow.clear();
		if (mThemeWindow != null)
			mThemeWindow.clear();
	}

	/**
	 * The back icon finishes the activity directly. Unlike onBackPressed, it does not first close
	 * an open popup.
	 */
	private void setListener() {
		mMoreBg.setOnClickListener(this);
		themeBg.setOnClickListener(this);
		departPlaceBG.setOnClickListener(this);
		catagoryBg.setOnClickListener(this);
		getView().findViewById(R.id.back_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
	}

	/**
	 * The order matters. initSearchResultController comes last because it writes catagoryText and
	 * themeText, which initCatagory and initTheme assign. Calling it earlier would dereference
	 * null views.
	 */
	private void initComponent() {
		if (getView() != null) {
			initMore();
			initSearchArea();
			initPlaceBtn();
			initTravelDayBtn();
			initCatagory();
			initTheme();
			initSearchResultController();
			fragmentError = false;
		} else {
			fragmentError = true;
		}
	}

	// 点击搜索按钮开启搜索事件
	private void startSearch() {
		// Both branches pass the keyword to doSearch. Empty editor text sends "" rather than the
		// text, which clears any earlier keyword.
		if (StrUtil.isEmpty(mSearchEditor.getText().toString())) {
			mSearchActivityRequest.setKeyWord("");
			doSearch(SEARCH_KEY_WORDS, mSearchActivityRequest.getKeyWord(), "");
		} else {
			mSearchActivityRequest.setKeyWord(mSearchEditor.getText()
					.toString());
			doSearch(SEARCH_KEY_WORDS, mSearchActivityRequest.getKeyWord(), "");
		}
	}

	/**
	 * Creates the controller once, then sets the defaults for the first search. These are sort
	 * "0", empty day, price-range and depart-time lists, and the intent's tag name, plate id and
	 * theme id. It then starts page 0.
	 */
	private void initSearchResultController() {

		if (getView() != null) {
			if (mSearchResultController == null) {
				mSearchResultController = new SearchResultController(getView(),
						getActivity());
			}
		} else {
			return;
		}

		String tag_name = getActivity().getIntent().getStringExtra(
				"searchInterestKey");
		if (!TextUtils.isEmpty(tag_name)) {
			mSearchActivityRequest.setTagName(tag_name);
			// 记录首页点击按钮的记录
			AnalyticalProxy.onEvent(getActivity(),
					Trans2PinYin.trans2PinYin(tag_name));
		}
		pageIndex = 0;
		getActivity().getIntent().getStringExtra("searchInterestKey");
		if (!TextUtils.isEmpty(tag_name)) {
			mSearchActivityRequest.setTagName(tag_name);
			catagoryArrow
					.setBackgroundResource(R.mipmap.up_arrow_pressed);
			catagoryText.setText(tag_name);
			catagoryText.setTextColor(getResources().getColor(R.color.sublist_pressed));
		}
		mSearchActivityRequest.setPageIndex(pageIndex++);
		mSearchResultController.setPageIndex(pageIndex);
		mSearchActivityRequest.setPageCount(PAGE_COUNT);

		mSearchResultController.setContext(getActivity());
		mSearchActivityRequest.setSearchType("0");
		mSearchActivityRequest.setSortType("0");
		mSearchActivityRequest.setRefreshlist("1");
		// Empty lists rather than null mean these filters are always present in the first request.
		mSearchActivityRequest.setDays(new ArrayList<String>());
		mSearchActivityRequest.setPriceRange(new ArrayList<String>());
		mSearchActivityRequest.setDepartTime(new ArrayList<String>());
		mSearchResultController
				.setSearchResultType(SearchResultType.RESET_REFRESH);
		
		FindInterestBean tag_bean = (FindInterestBean) getActivity().getIntent().getSerializableExtra("search_template_id_key");
		ThemeBean theme_bean = (ThemeBean) getActivity().getIntent().getSerializableExtra("search_theme_template_id_key");
		mSearchActivityRequest.setPatplateId(tag_bean==null?"":tag_bean.getPlateid());
		mSearchActivityRequest.setThemeId(theme_bean==null?"":theme_bean.getThemeId());
		catagoryText.setText(tag_bean==null?"类型":tag_bean.getName());
		this.themeText.setText(theme_bean==null?"主题":theme_bean.getThemeName());
		
		mSearchResultController.startJob(mSearchActivityRequest);

	}

	/**
	 * Codes 1 to 4 are category, theme, departure place and more, matching the onClick cases.
	 * Other values do nothing. It only sets the pressed look, and dofinish restores it.
	 */
	private void resetSubTitle(int id) {

		switch (id) {
		case 1:
			catagoryArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
			catagoryText.setTextColor(getResources().getColor(
					R.color.sublist_pressed));
			break;
		case 2:
			themeArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
			themeText.setTextColor(getResources().getColor(
					R.color.sublist_pressed));
			break;
		case 3:
			departPlaceArrow
					.setBackgroundResource(R.mipmap.up_arrow_pressed);
			departPlaceText.setTextColor(getResources().getColor(
					R.color.sublist_pressed));
			break;
		case 4:
			mMoreArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
			mMoreText.setTextColor(getResources().getColor(
					R.color.sublist_pressed));
			break;
		default:
			break;
		}
	}

	/**
	 * The popup opened last from a tab or the travel-days area. onBackPressed and the editor touch
	 * listener dismiss it only while isliving() returns true.
	 */
	private SublistPopWindow lastWindow;

	@Override
	public void onClick(View v) {
		// Any exception thrown while switching popups, including one from a popup's own onClick,
		// is logged here and the tap is dropped rather than crashing.
		try {
			switch (v.getId()) {
			// The previous popup is dismissed only if it is of another class, so tapping the same
			// tab again is left to that window's own onClick. Each instanceof check matches the
			// class of the window assigned below.
			case R.id.flowIcon_layout:
				// The travel-days area has no tab label, so unlike the four tabs it does not call
				// resetSubTitle.
				if (lastWindow != null
						&& !(lastWindow instanceof TravelDayWindow)) {
					lastWindow.dimiss();
				}
				lastWindow = mTravelDaysWindow;
				mTravelDaysWindow.onClick(v);
				break;
			case R.id.search_catagory_bg:
				resetSubTitle(1);
				if (lastWindow != null
						&& !(lastWindow instanceof SearchCatagoryPopupWindow)) {
					lastWindow.dimiss();
				}
				lastWindow = mCatagoryWindow;
				mCatagoryWindow.onClick(v);
				break;
			case R.id.search_theme_bg:
				resetSubTitle(2);
				AnalyticalProxy.onEvent(getContext(), "10");
				// The theme tab's window is a SearchPricePopupWindow (see initTheme), which is why
				// that class is tested here.
				if (lastWindow != null
						&& !(lastWindow instanceof SearchPricePopupWindow)) {
					lastWindow.dimiss();
				}
				lastWindow = mThemeWindow;
				mThemeWindow.onClick(v);
				break;

			case R.id.search_departplace_bg:
				AnalyticalProxy.onEvent(getContext(), "11");
				resetSubTitle(3);
				if (lastWindow != null
						&& !(lastWindow instanceof SearchPlacePopupWindow)) {
					lastWindow.dimiss();
				}
				lastWindow = mPlaceWindow;
				mPlaceWindow.onClick(v);
				break;

			case R.id.search_more_bg:
				AnalyticalProxy.onEvent(getContext(), "12");
				resetSubTitle(4);
				if (lastWindow != null
						&& !(lastWindow instanceof SearchMoreWindow)) {
					lastWindow.dimiss();
				}
				lastWindow = mSearchMoreWindow;
				mSearchMoreWindow.onClick(v);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("AdvancedSearchFragment", "tab click failed", e);
		}

	}

	/**
	 * Restores one tab's look for the given type. If the label still shows its placeholder, colour
	 * and arrow go back to normal. Otherwise only the arrow changes to down_arrow and the pressed
	 * colour stays, marking an active filter. For "more", the selected flag set by the
	 * four-argument doSearch replaces the text check. Keywords and sort change nothing.
	 */
	public void dofinish(String type) {

		if (type.equals(SEARCH_WITH_THEME)) {// 主题
			if (!themeText.getText().equals("主题")) {
				themeArrow.setBackgroundResource(R.mipmap.down_arrow);
			} else {
				themeText.setText("主题");
				themeText.setTextColor(getResources().getColor(
						R.color.sublist_normal));
				themeArrow.setBackgroundResource(R.mipmap.down_arrow_normal);
			}
		}
		if (type.equals(SEARCH_KEY_WORDS)) {// 关键字

		}
		if (type.equals(SEARCH_WITH_DEPARTPLACE)) {// 集结地
			if (!departPlaceText.getText().equals("集结地")) {
				departPlaceArrow.setBackgroundResource(R.mipmap.down_arrow);
			} else {
				departPlaceText.setText("集结地");
				departPlaceText.setTextColor(getResources().getColor(
						R.color.sublist_normal));
				departPlaceArrow
						.setBackgroundResource(R.mipmap.down_arrow_normal);
			}
		}

		if (type.equals(SEARCH_WITH_CATAGORY)) {// 类型
			if (!catagoryText.getText().equals("类型")) {
				catagoryArrow.setBackgroundResource(R.mipmap.down_arrow);
			} else {
				catagoryText.setText("类型");
				catagoryText.setTextColor(getResources().getColor(
						R.color.sublist_normal));
				catagoryArrow
						.setBackgroundResource(R.mipmap.down_arrow_normal);
			}
		}
		if (type.equals(SEARCH_WITH_MORE)) {// 更多
			if (mMoreText.isSelected()) {
				mMoreArrow.setBackgroundResource(R.mipmap.down_arrow);
			} else {
				mMoreText.setText("更多");
				mMoreText.setTextColor(getResources().getColor(
						R.color.sublist_normal));
				mMoreArrow.setBackgroundResource(R.mipmap.down_arrow_normal);
			}
		}
		if (type.equals(SEARCH_WITH_SORT)) {// 排序

		}
	}

	// 有弹窗时先关闭弹窗，否则关闭页面
	public void onBackPressed() {
		// Fragment has no back callback of its own, so the host activity must call this. The first
		// back press closes an open popup, and a later one finishes the activity.
		if (lastWindow != null && lastWindow.isliving()) {
			lastWindow.dimiss();
		} else {
			FragmentActivity mFragmentActivity = getActivity();
			if (mFragmentActivity != null) {
				getActivity().finish();
			}
		}
	}

	// 更多组件
	private void initMore() {
		View viewParent = getView();
		if (viewParent != null) {
			mMoreBg = ((LinearLayout) (viewParent
					.findViewById(R.id.search_more_bg)));
			mMoreArrow = ((ImageView) (viewParent
					.findViewById(R.id.search_more_src)));
			mMoreText = ((TextView) (viewParent.findViewById(R.id.search_more)));
		}
		// The popup is built even when the view is missing. setParent anchors it to the more tab's
		// background, and addCallBack gives it this fragment.
		mSearchMoreWindow = new SearchMoreWindow(getActivity());
		mSearchMoreWindow.setParent(mMoreBg);
		mSearchMoreWindow.addCallBack(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-end and page-start analytics are paired across onPause and onResume under the same
		// page name.
		AnalyticalProxy.onPageEnd("活动筛选");
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticalProxy.onPageStart("活动筛选");
		if (mSearchResultController != null) {
			// The controller is flagged as stopped from onStop until the next onResume. The null
			// check covers lifecycles where initComponent built no controller.
			mSearchResultController.setStop(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mSearchResultController != null) {
			mSearchResultController.setStop(true);
		}
	}

	private void initPlaceBtn() {
		View viewParent = getView();
		if (viewParent != null) {
			departPlaceArrow = ((ImageView) (viewParent
					.findViewById(R.id.search_departplace_src)));
			departPlaceBG = ((LinearLayout) (viewParent
					.findViewById(R.id.search_departplace_bg)));
			departPlaceText = ((TextView) (viewParent
					.findViewById(R.id.search_departplace)));
		}
		// Anchored to the departure-place tab background, with this fragment as the callback.
		mPlaceWindow = new SearchPlacePopupWindow(getActivity());
		mPlaceWindow.addCallBack(this);
		mPlaceWindow.setParent(departPlaceBG);

	}

	private void initTravelDayBtn() {
		View viewParent = getView();
		if (viewParent != null) {
			View flowLayoutMask = viewParent
					.findViewById(R.id.flowIcon_layout);
			flowLayoutMask.setOnClickListener(this);
		}
		// Unlike the tab popups, this window receives the fragment itself and uses the whole root
		// view as its parent.
		mTravelDaysWindow = new TravelDayWindow(this);
		mTravelDaysWindow.setParent(viewParent);
	}

	private void initTheme() {
		View viewParent = getView();
		if (viewParent != null) {
			themeArrow = ((ImageView) (viewParent
					.findViewById(R.id.search_theme_src)));
			themeBg = ((LinearLayout) (viewParent
					.findViewById(R.id.search_theme_bg)));
			themeText = ((TextView) (viewParent
					.findViewById(R.id.search_theme)));
		}
		// The theme tab uses the price popup class, which the onClick instanceof check relies on.
		mThemeWindow = new SearchPricePopupWindow();// 高低价位
		mThemeWindow.addCallBack(this);
		mThemeWindow.setParent(themeBg);
	}

	// 类型
	private void initCatagory() {
		View viewParent = getView();
		if (viewParent != null) {
			catagoryArrow = ((ImageView) (viewParent
					.findViewById(R.id.search_catagory_src)));
			catagoryBg = ((LinearLayout) (viewParent
					.findViewById(R.id.search_catagory_bg)));
			catagoryText = ((TextView) (viewParent
					.findViewById(R.id.search_catagory)));
		}
		mCatagoryWindow = new SearchCatagoryPopupWindow();
		mCatagoryWindow.addCallBack(this);
		mCatagoryWindow.setParent(departPlaceBG);
	}

	private void initSearchArea() {
		View viewParent = getView();
		if (viewParent != null) {
			// The editor is set up before mRestEditorBtn is looked up. This order works only
			// because its setText calls run before the TextWatcher is added, since the watcher's
			// onTextChanged touches mRestEditorBtn.
			initSearchEditor();
			mSearchClickBtn = ((TextView) (getView()
					.findViewById(R.id.start_search)));
			mRestEditorBtn = (ImageView) (viewParent.findViewById(R.id.cancel));
			mRestEditorBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSearchEditor.setText("");
				}
			});

			mSearchClickBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 记录
					AnalyticalProxy.onEvent(v.getContext(),
							"huodongliebiaosousuo");

					startSearch();
				}
			});
		}
	}

	/**
	 * Prefills from the "KeyWord" extra. Uri.decode is applied only to the displayed text, so for
	 * "a%20b" the editor shows "a b" while the request still holds the encoded form until the next
	 * search.
	 */
	private void initSearchEditor() {
		View viewParent = getView();
		if (viewParent != null) {
			mSearchEditor = (EditText) (viewParent
					.findViewById(R.id.title_search_text));
			String keyText = getActivity().getIntent().getStringExtra(
					"KeyWord");
			if (!TextUtils.isEmpty(keyText)) {
				mSearchEditor.setText(keyText);
				mSearchActivityRequest.setKeyWord(keyText);
			}
			mSearchEditor
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returns false so the EditText still handles the touch for focus and
							// cursor placement. It only closes an open popup first.
							if (lastWindow != null && lastWindow.isliving())
								lastWindow.dimiss();
							return false;
						}
					});
			mSearchEditor.setText(Uri.decode(mSearchActivityRequest
					.getKeyWord()));
			mSearchEditor.setHint(getString(R.string.search_default_text));
			mSearchEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The clear button is visible only while the editor holds non-empty text.
					if (mSearchEditor.getText() != null)
						mRestEditorBtn
								.setVisibility(!StrUtil.isEmpty(mSearchEditor
										.getText().toString()) ? View.VISIBLE
										: View.GONE);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			mSearchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean ret = false;
					// The keyboard is hidden and the search starts only for the IME search action
					// with a focused, attached view. Otherwise the method returns false and the
					// IME applies its default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						View view = getActivity().getCurrentFocus();

						if (view != null && view.getWindowToken() != null) {
							ViewUtil.HideSoftInput(view.getWindowToken());
							startSearch();
							ret = true;
						}
					}

					return ret;

				}
			});
		}
	}

	/**
	 * Delivered on the main thread. It can fire only between registration in onActivityCreated and
	 * removal in onDestroyView.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onInterestRefreshEvent(SearchInterestEvent event) {

		if (event != null) {
			event.getSearchInterestList();
			getActivity().getIntent().getStringExtra("searchInterestKey");
		}
	}

	/**
	 * Applies the "more" filters. The price range gets zero or one entry, the depart times are
	 * passed as given and the day labels are parsed into codes. It marks the more tab selected,
	 * which dofinish checks, and then restarts from page 0.
	 */
	public void doSearch(String searchWithMore, ArrayList<String> godaysList, List<String> travelDatePro, String travelPricePro) {
		AnalyticalProxy.onEvent(getActivity(), "gengduo");
		List<String> priceRangeL = new ArrayList<String>();
		if (!TextUtils.isEmpty(travelPricePro)) {
			priceRangeL.add(travelPricePro);
		}
		mSearchActivityRequest.setPriceRange(priceRangeL);

		mSearchActivityRequest.setDepartTime(travelDatePro);

		List<String> daysL = new ArrayList<>();
		String upUnlimited = "";
		// Each label's first run of digits gives the number, and labels without digits are
		// skipped. If the label also contains three consecutive CJK characters, it becomes
		// open-ended "N-up". Only the last such label is kept and added after all plain numbers.
		// For example, "2" followed by one CJK character and "5" followed by three give ["2",
		// "5-up"]. Digits beyond int range make parseInt throw.
		for (String day:godaysList){
			Pattern p = Pattern.compile("\\d+");// 正则表达式
		    Matcher m = p.matcher(day);
		    if(m.find()){
		       int daynumber = Integer.parseInt(m.group(0));
		       String regex="[\\u4E00-\\u9FA5]{3}";
		       Matcher m1 = Pattern.compile(regex).matcher(day);
		       if (m1.find()) {//包含3个中文汉字
		          upUnlimited = daynumber+"-up";
		       }else{
		          daysL.add(""+daynumber);
		       }
		    }
		}
		if(!upUnlimited.equals("")){
			daysL.add(upUnlimited);
		}
			mSearchActivityRequest.setDays(daysL);
		

		mSearchResultController
				.setSearchResultType(SearchResultType.RESET_REFRESH);
		// Paging resets as in the three-argument doSearch, so the request carries page 0 and the
		// controller next loads page 1.
		pageIndex = 0;
		mMoreText.setTextColor(this.getResources().getColor(R.color.sublist_pressed));
		mMoreArrow.setBackgroundResource(R.mipmap.up_arrow_pressed);
		mMoreText.setSelected(true);
		mSearchActivityRequest.setPageIndex(pageIndex++);
		mSearchResultController.setPageIndex(pageIndex);
		mSearchActivityRequest.setPageCount(PAGE_COUNT);
		mSearchResultController.startJob(mSearchActivityRequest);

	}
}
