/*
 * Drives a find screen. It sets up a two-column staggered RecyclerView with a header, a search
 * controller and a banner controller, starts request controllers, and fills the FindAdapter from
 * results that EventBus delivers on the main thread. The constructor registers with EventBus and
 * clear unregisters, so clear must be called when the screen goes away. loadData starts only the
 * jobs whose data is still missing, theme results replace mThemeList, and home-page groups are
 * sorted by their type string, "1" to "6", into six lists for the adapter. A failed home-page
 * result shows an error whose click calls loadData again.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.bean.request.HomePageDao;
import com.acme.travelbox.bean.request.HomePagetListDao;
import com.acme.travelbox.controller.FindSearchController;
import com.acme.travelbox.dao.ThemeDao;
import com.acme.travelbox.event.GetHomePageListResultEvevnt;
import com.acme.travelbox.event.GetThemeListResultEvent;
import com.acme.travelbox.fragment.FindFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SFindController {
	private Context mContext;

	private FindBannerController mFindBannerController = null;
	private GetThemePlateController mGetThemePlateController = null;
	private GetHomePageListController mGetHomePageListController = null;

	private List<ThemeBean> mThemeList;
	private FindSearchController mFindSearchController;
	private FindAdapter mFindAdapter;

	/**
	 * The raw home-page response; loadData treats a non-null value as already loaded.
	 */
	private List<HomePageDao> list;
	private List<HomePageBean> list2;
	/**
	 * list1 and list3 to list6 are created once and only ever appended to. list2 is created anew
	 * for each type "2" group, so it holds only the last such group.
	 */
	private List<HomePageBean> list1 = new ArrayList<HomePageBean>();
	private List<HomePageBean> list3= new ArrayList<HomePageBean>();
	private List<HomePageBean> list4= new ArrayList<HomePageBean>();
	private List<HomePageBean> list5= new ArrayList<HomePageBean>();
	private List<HomePageBean> list6= new ArrayList<HomePageBean>();

	private FindFragment findFragment;


	public SFindController(Context context, View rootView,FindFragment fragment) {
		// Registering before any job starts means no result event is missed.
		EventBus.getDefault().register(this);
		mContext = context;
		findFragment = fragment;

		final PullToRefreshRecyclerView refreshRecyclerView =
				(PullToRefreshRecyclerView) rootView.findViewById(R.id.find_recycle_view);
		// Pull-to-refresh is turned off, so the widget serves only as a holder for the
		// RecyclerView.
		refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
		RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		refreshRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

		// Inflating against the RecyclerView without attaching gives the header layout params
		// suited to it. The same header goes to the adapter and supplies the banner view.
		View header =
				LayoutInflater.from(context).inflate(R.layout.s_find_header, recyclerView, false);
		mFindSearchController = new FindSearchController(rootView);
		mFindAdapter = new FindAdapter(context,header);



		mGetThemePlateController = new GetThemePlateController();
		mGetHomePageListController = new GetHomePageListController();

		recyclerView.setAdapter(mFindAdapter);

		mFindBannerController = new FindBannerController(context, header.findViewById(R.id.find_banner));

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetThemeListResultEvent(GetThemeListResultEvent event) {
		// A result is used only when the event state is 0 and the response status is "0";
		// otherwise it is ignored.
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			ThemeDao themeDao = event.getResponse();
			// The same list instance is kept and refilled, so the adapter's reference stays
			// current.
			if (mThemeList == null) {
				mThemeList = new ArrayList<ThemeBean>();
			} else {
				mThemeList.clear();
			}
			mThemeList.addAll(themeDao.getThemeList());
			mFindAdapter.setTheme(mThemeList);
			mFindAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetHomePageListResultEvevnt(final GetHomePageListResultEvevnt event) {
		if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
			// The previous response list is emptied before the field points at the new one.
			if (list != null) {
				list.clear();
			}
			HomePagetListDao hd = event.getResponse();
				list = hd.getList();
				// Each group's beans are tagged with the group's type and appended to the list for
				// that type. Types outside "1" to "6" are skipped. For example, a group of type
				// "3" with two beans adds both to list3, each marked "3".
				for (int i = 0; i < list.size(); i++) {
					String type = list.get(i).getType();
					if("1".equals(type)){
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list1.add(homePageBean);
						}
					}
					if("2".equals(type)){
						list2 = new ArrayList<HomePageBean>();
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list2.add(homePageBean);
						}
					}
					if("3".equals(type)){
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list3.add(homePageBean);
						}
					}
					if("4".equals(type)){
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list4.add(homePageBean);
						}
					}
					if("5".equals(type)){
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list5.add(homePageBean);
						}
					}
					if("6".equals(type)){
						List<HomePageBean> daoList = list.get(i).getmDaoList();
						for (int j = 0; j < daoList.size(); j++) {
							HomePageBean homePageBean = daoList.get(j);
							homePageBean.setType(type);
							list6.add(homePageBean);
						}
					}
				}
			mFindAdapter.setList1(list1);
			// list2 is still null here if no type "2" group has arrived yet.
			mFindAdapter.setList2(list2);
			mFindAdapter.setList3(list3);
			mFindAdapter.setList4(list4);
			mFindAdapter.setList5(list5);
			mFindAdapter.setList6(list6);
			mFindAdapter.notifyDataSetChanged();
			// The loading state is cleared only on success; a failure shows the error view
			// instead.
			findFragment.setLoading(false);
		}else {
			findFragment.setDefaultErrorMessage(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The retry goes through loadData, which restarts only the requests whose data
					// is still missing.
					loadData(false);
				}
			});
		}
	}


	public void onResume() {
		mFindSearchController.onResume();
	}

	public void onPause() {
		mFindSearchController.onPause();
	}

	public void loadData(boolean needReload) {

		// Integer division by 10000 makes i greater than 1 only when count is at least 20000. A
		// count of 25000 gives 2 and sends the message, while 15000 gives 1 and sends nothing.
		int count = mFindBannerController.count();
		int i = count / 10000;
		if (i > 1) {
			mFindBannerController.sendSwitchImageMessage();
		}

		// The banner job runs only while the banner has no items.
		if (mFindBannerController.count() == 0) {
			mFindBannerController.startJob();
		}
		// A null field means that data has not been loaded yet, so only those jobs are started.
		if (mThemeList == null) {
			mGetThemePlateController.startJob();
		}
		if (list == null) {
			mGetHomePageListController.startJob();
		}
	}

	/**
	 * Cancels the running jobs but leaves the EventBus registration in place; clear removes it.
	 */
	public void cancelAll() {
		mFindBannerController.cancelJob();
		mGetThemePlateController.cancelJob();
		mGetHomePageListController.cancelJob();
	}

	public void clear() {
		// Once unregistered, this controller receives no further result events.
		EventBus.getDefault().unregister(this);
		mFindBannerController.clear();
		if (mFindSearchController != null) {
			mFindSearchController.clear();
		}
	}
}
