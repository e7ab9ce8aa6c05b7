/*
 * Drives a footprint screen with the same two-column staggered grid as the find screen. Its header
 * entries open travel-note screens or the zixun screen. FindAdapterForZuji is filled from
 * footprint results that EventBus delivers on the main thread, sorted by type "4" to "7" into
 * list3 to list6. Theme results are received but ignored. The constructor registers with EventBus
 * and clear unregisters, while cancelAll stops the two request controllers.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelNoteActivity;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.bean.request.FootPrintDao;
import com.acme.travelbox.bean.request.FootPrintListDao;
import com.acme.travelbox.controller.FootPrintHeaderController;
import com.acme.travelbox.controller.footprint.GetFootPrintListController;
import com.acme.travelbox.event.GetFootPrintResultEvevnt;
import com.acme.travelbox.event.GetThemeListResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SFootPrintController {
	private Context mContext;

	private GetThemePlateController mGetThemePlateController = null;
	private GetFootPrintListController mGetFootPrintListController;

	/**
	 * loadData starts the theme job whenever this is null.
	 */
	private List<FootPrintDao> mThemeList;
	private FindAdapterForZuji mFindAdapter;
	private FootPrintHeaderController mFootPrintHeaderController;

	/**
	 * The raw footprint response; once set, loadData no longer requests the list.
	 */
	private List<FootPrintDao> list;

	/**
	 * The result handler fills only list3 to list6, appending to them on each success and never
	 * clearing them.
	 */
	private List<FootPrintBean> list1 = new ArrayList<FootPrintBean>();
	private List<FootPrintBean> list2 = new ArrayList<FootPrintBean>();
	private List<FootPrintBean> list3= new ArrayList<FootPrintBean>();
	private List<FootPrintBean> list4= new ArrayList<FootPrintBean>();
	private List<FootPrintBean> list5= new ArrayList<FootPrintBean>();
	private List<FootPrintBean> list6= new ArrayList<FootPrintBean>();


	public SFootPrintController(Context context, View rootView) {
		EventBus.getDefault().register(this);
		mContext = context;

		final PullToRefreshRecyclerView refreshRecyclerView =
				(PullToRefreshRecyclerView) rootView.findViewById(R.id.find_recycle_view);
		refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
		RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		refreshRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

		// The header is inflated against the RecyclerView without being attached, and its clicks
		// are wired before it is handed to the adapter.
		View header =
				LayoutInflater.from(context).inflate(R.layout.foot_print_header, recyclerView, false);

		setHeadViewLink(header);
		mFindAdapter = new FindAdapterForZuji(context,header);
		mGetThemePlateController = new GetThemePlateController();
		mGetFootPrintListController = new GetFootPrintListController();
		recyclerView.setAdapter(mFindAdapter);

	}

	/**
	 * Theme results are received here and dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetThemeListResultEvent(GetThemeListResultEvent event) {

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetHomePageListResultEvevnt(final GetFootPrintResultEvevnt event) {
		// The result is used only when the state is 0 and the status is "0". There is no failure
		// branch, so a failed result leaves the screen unchanged.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			FootPrintListDao hd = event.getResponse();
				list = hd.getList();
				// The types map one step down: "4" goes to list3, "5" to list4, "6" to list5 and
				// "7" to list6, and other types are skipped. For example, a type "7" group of
				// three beans appends all three to list6, each marked "7".
				for (int i = 0; i < list.size(); i++) {
					String type = list.get(i).getType();
					if("4".equals(type)){
						List<FootPrintBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							FootPrintBean footPrintBean = daoList.get(j);
							footPrintBean.setType(type);
							list3.add(footPrintBean);
						}
					}
					if("5".equals(type)){
						List<FootPrintBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							FootPrintBean footPrintBean = daoList.get(j);
							footPrintBean.setType(type);
							list4.add(footPrintBean);
						}
					}
					if("6".equals(type)){
						List<FootPrintBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							FootPrintBean footPrintBean = daoList.get(j);
							footPrintBean.setType(type);
							list5.add(footPrintBean);
						}
					}
					if("7".equals(type)){
						List<FootPrintBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							FootPrintBean footPrintBean = daoList.get(j);
							footPrintBean.setType(type);
							list6.add(footPrintBean);
						}
					}
			}
			// Only the four filled lists are handed to the adapter.
			mFindAdapter.setList3(list3);
			mFindAdapter.setList4(list4);
			mFindAdapter.setList5(list5);
			mFindAdapter.setList6(list6);
			mFindAdapter.notifyDataSetChanged();
		}
	}


	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Each job starts only while its data field is still null.
	 */
	public void loadData(boolean needReload) {

		if (mThemeList == null) {
			mGetThemePlateController.startJob();
		}

		if (list == null) {
			mGetFootPrintListController.startJob();
		}

	}

	public void cancelAll() {
		mGetThemePlateController.cancelJob();
		mGetFootPrintListController.cancelJob();
	}
	/**
	 * Each entry records an analytics event and then opens its screen. The three travel-note
	 * entries pass 1, 3 and 2 as the "type" extra, in the order wired here.
	 */
	public void setHeadViewLink(View v) {
		v.findViewById(R.id.entry_youji).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticalProxy.onEvent(mContext,"zujiyouji");
				Intent intent = new Intent(mContext,TravelNoteActivity.class);
				intent.putExtra("type",1);
				mContext.startActivity(intent);
			}
		});
		v.findViewById(R.id.entry_gonglue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticalProxy.onEvent(mContext,"zujishipin");
				Intent intent = new Intent(mContext,TravelNoteActivity.class);
				intent.putExtra("type",3);
				mContext.startActivity(intent);
			}
		});
		v.findViewById(R.id.entry_shipin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticalProxy.onEvent(mContext,"zujigonglv");
				Intent intent = new Intent(mContext,TravelNoteActivity.class);
				intent.putExtra("type",2);
				mContext.startActivity(intent);
			}
		});
		v.findViewById(R.id.entry_zixun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticalProxy.onEvent(mContext,"zujizixun");
				// The zixun entry opens its screen through the activity's own jump helper rather
				// than an explicit Intent.
				TravelZixunActivity.jump(mContext);
			}
		});

	}

	public void clear() {
		// This only unregisters from EventBus; stopping the requests is left to cancelAll.
		EventBus.getDefault().unregister(this);
	}


}
