/*
 * Shows a city picker: a list grouped by initial letter, with pinned group headers and a letter
 * side bar. createContentView registers on the EventBus and queues a GetCityListJob.
 * onGetCityListResult builds the side bar and adapter from the result, and tapping a city posts a
 * SelCityEvent with it and finishes the host activity. The bus registration lasts from view
 * creation until onDestroyView.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ZimuCityBean;
import com.acme.travelbox.bean.request.GetCityListRequest;
import com.acme.travelbox.controller.carRental.CityRecycleAdapter;
import com.acme.travelbox.dao.CityDao;
import com.acme.travelbox.event.GetCityLustResultEvevnt;
import com.acme.travelbox.event.SelCityEvent;
import com.acme.travelbox.job.GetCityListJob;
import com.acme.travelbox.widget.mywidget.PinnedHeaderDecoration;
import com.acme.travelbox.widget.mywidget.SideBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ChooseCityFragment extends LoadingFragment {
	private SideBar sidrbar;
	private RecyclerView city_listview;
	private TextView dialog;
	private CityRecycleAdapter adapter;
	public static ChooseCityFragment newInstance() {
		return new ChooseCityFragment();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// Registered once per view; onDestroyView unregisters, so a recreated view registers
		// again.
		EventBus.getDefault().register(this);
		View content = inflater.inflate(R.layout.fragment_choose_city,
				null);
		sidrbar = (SideBar) content.findViewById(R.id.sidrbar);
		city_listview = (RecyclerView) content.findViewById(R.id.city_listview);
		dialog = (TextView) content.findViewById(R.id.dialog);
		loadCityList();
		return content;
	}

	private void loadCityList() {
		GetCityListRequest request = new GetCityListRequest();
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new
				GetCityListJob(request));
	}
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetCityListResult(GetCityLustResultEvevnt event) {
		setLoading(false);
		System.out.println(event.getResponse().getZimuList().size());
		CityDao cityDao = event.getResponse();
		// The side bar is built from the letter list, while the adapter gets the grouped city
		// list.
		sidrbar.init(cityDao.getZimuList());
		adapter = new CityRecycleAdapter(getActivity(),cityDao.getZimuCityList());
		city_listview.setLayoutManager(new LinearLayoutManager(getActivity()));
		city_listview.setAdapter(adapter);
		PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
		// Every row of view type 1 is pinned as a header, because the creator returns true for
		// every position.
		decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
			@Override
			public boolean create(RecyclerView parent, int adapterPosition) {
				return true;
			}
		});
		city_listview.addItemDecoration(decoration);
		// The side bar shows the touched letter in this text view.
		sidrbar.setTextView(dialog);
		adapter.setOnItemClickListener(new CityRecycleAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, String city) {
				EventBus.getDefault().post(new SelCityEvent(city));

				// The choice leaves by event, so the activity can close right after posting it.
				getActivity().finish();
			}
		});

		sidrbar.setOnTouchingLetterChangedListener(new SideBar
				.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String words) {
				// Walks the groups in order and adds one header row plus the city rows for each
				// group until the touched letter matches. Example: with group A of 3 cities and
				// group B of 2, touching B gives count 4 after A, so the list scrolls to position
				// 5 at the top. If no group matches, nothing scrolls.
				List<ZimuCityBean> datas = adapter.getData();
				if(datas != null && datas.size() > 0){
					int count = 0;
					for(int i=0;i<datas.size();i++){
						ZimuCityBean datasBean = datas.get(i);
						if(datasBean.getZimu().equals(words)){
							LinearLayoutManager llm = (LinearLayoutManager)
									city_listview.getLayoutManager();
							llm.scrollToPositionWithOffset(count + 1, 0);
							return;
						}else{
							count += datasBean.getCityList().size()+1;
						}
					}
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes away, matching the registration in createContentView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
