/*
 * Drives a two-level province and city picker made of two ListViews found in a parent layout. A
 * place list delivered over EventBus fills the province column and the cities of the default
 * province. Tapping a province (onProvinceItemClick) refills the city column, and tapping a city
 * (onCityItemClick) reports the chosen pair to a single onCityClickedListener. Both adapters are
 * built over the province and city name lists and are refreshed after every change to those lists.
 * The object stays registered on EventBus from construction until clear() is called.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.CascadingMenuItemAdapter2;
import com.acme.travelbox.dao.SearchPlaceDao;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市级联下拉菜单 UI
 *
 */
public class CascadingMenuView{
	/**
	 * These are looked up from the parent view in init(), so they are null until the constructor
	 * has run.
	 */
	private ListView mProvinceMenuListView;
	private ListView mCityMenuListView;

	/**
	 * These are the lists handed to the two adapters; each change to them is followed by
	 * provinceRefresh or cityRefresh so the screen matches.
	 */
	private List<String> mCityItems = new ArrayList<String>();
	private List<String> mProvinceItems = new ArrayList<String>();

	private CascadingMenuItemAdapter2 mProvinceListViewAdapter;
	private CascadingMenuItemAdapter2 mCityListViewAdapter;
	
	/**
	 * Holds the data from the first non-empty list event and stays null until then, so
	 * refreshCityListData adds nothing before data arrives.
	 */
	private List<SearchPlaceDao> mSearchPlaceDaoList = null;
	private int mFirstPosition = 0;//设置一级列表默认显示位置
	private int mSecondPosition = 0;//设置二级列表默认显示位置
	
	private View mParent = null;
	
	private Context mContext;
	
	private onCityClickedListener mCityClickedListener = null;
	
	private boolean specificStaus = true;
	 
     public interface onCityClickedListener {
    	 public void cityClicked(String provinceName, String cityName,boolean isNeedRequest);
    }
     
     /**
      * Only the first listener set while the field is null is kept; later calls are ignored, so a
      * second caller cannot replace it.
      */
     public void setCityListener(onCityClickedListener cityListener){     
    	 if(mCityClickedListener == null){
    		 mCityClickedListener = cityListener;
    	 }
     }
     
     /**
      * Marks the province row and then rebuilds the city list. The list is cleared first because
      * refreshCityListData only appends. If the province has no cities, the listener gets the
      * province name with an empty city and isNeedRequest false.
      */
     public void onProvinceItemClick(int postion){
    	 mProvinceListViewAdapter.provinceRefresh(postion);
    	 mCityItems.clear();
    	 refreshCityListData(mProvinceItems.get(postion));
		 mCityListViewAdapter.cityRefresh(mCityItems);

		 //城市列表为空时，直接回调所选省份
		 if(mCityClickedListener != null){
			 if( mCityItems == null || mCityItems.isEmpty()){
				 String provinceName = "";
				 if(mProvinceListViewAdapter != null){
					 provinceName = mProvinceItems.get(mProvinceListViewAdapter.getSelectedProPos());
				 }
				 mCityClickedListener.cityClicked(provinceName, "",false);
			 }
		}
		 
    }
     /**
      * The province comes from the adapter's selected position, not from postion, which indexes
      * the city list. When no listener is set nothing happens, not even highlighting.
      */
     public void onCityItemClick(int postion,boolean isNeedRequest){
    	 
    	 if(mCityClickedListener != null){
    		 mCityListViewAdapter.cityRefresh(postion);
    		 String provinceName = "";
    		 if(mProvinceListViewAdapter != null){
    			 provinceName = mProvinceItems.get(mProvinceListViewAdapter.getSelectedProPos());
    		 }
    		 mCityClickedListener.cityClicked(provinceName, mCityItems.get(postion),isNeedRequest);

    	 }
    	 
     }
	
	/**
	 * Registers for place-list events before init(), so the caller must call clear() to
	 * unregister. init() needs mParent and mContext set first.
	 */
	public CascadingMenuView(View parent){
		EventBus.getDefault().register(this);
		mParent = parent;
		mContext = parent.getContext();
		init();
	}
	
	private void init(){
		
		mProvinceMenuListView = (ListView)mParent.findViewById(R.id.province_listview);
		mCityMenuListView = (ListView)mParent.findViewById(R.id.city_listview);
		
		mProvinceListViewAdapter = new CascadingMenuItemAdapter2(mContext, mProvinceItems, false,this);
		mProvinceMenuListView.setAdapter(mProvinceListViewAdapter);
		
		
		mCityListViewAdapter = new CascadingMenuItemAdapter2(mContext, mCityItems, true,this);
		mCityMenuListView.setAdapter(mCityListViewAdapter);
		
		setDefaultSelect();
		
	}
	
	
	
	public void clear(){
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Appends the cities of the first entry whose province equals provinceName, without clearing;
	 * when nothing matches, mCityItems is left unchanged.
	 */
	public void refreshCityListData(String provinceName) {
    	if(mSearchPlaceDaoList != null){
        	for(int i=0; i < mSearchPlaceDaoList.size(); i++) {
        		if(mSearchPlaceDaoList.get(i) != null && mSearchPlaceDaoList.get(i).getProvince().equals(provinceName)){
        			mCityItems.addAll(mSearchPlaceDaoList.get(i).getCityList());
        			break;
        		}
        		
        	}
    	}
		
    }
	
	 public void setDefaultSelect(){
		 mProvinceMenuListView.setSelection(mFirstPosition);
		 mCityMenuListView.setSelection(mSecondPosition);
	 }
	 
	 public void isNeedUnspeific(boolean flag){
		this.specificStaus = flag;
	 }
	 
	 
	 /**
	  * Runs on the main thread and only acts while no data is held. The first non-empty list is
	  * kept and fills both menus, and later lists are ignored. A null or empty list arriving while
	  * nothing is held clears both menus.
	  */
	 @Subscribe(threadMode = ThreadMode.MainThread)
	   public void onPlaceRefreshEvent(List<SearchPlaceDao> searchPlaceDaoList) {
			   
			   if(mSearchPlaceDaoList == null || mSearchPlaceDaoList.size() <= 0){
				   
				   if(searchPlaceDaoList == null || searchPlaceDaoList.size() <= 0){
					   mProvinceItems.clear();
					   mCityItems.clear();
					   mProvinceListViewAdapter.provinceRefresh(mProvinceItems);
					   mCityListViewAdapter.cityRefresh(mCityItems);
					   return;
				   }else if(searchPlaceDaoList.get(0) instanceof SearchPlaceDao){
					   mSearchPlaceDaoList = searchPlaceDaoList;
					   mProvinceItems.clear();
					   mCityItems.clear();
					   
					   if(specificStaus){
						   List<SearchPlaceDao> tempList = new ArrayList<SearchPlaceDao>();
						   tempList.addAll(mSearchPlaceDaoList);
						   mSearchPlaceDaoList.clear();
						   			  
						   List<String> temp0List=new ArrayList<String>();
						   
						   mSearchPlaceDaoList.addAll(tempList);
						   tempList.clear();
						   
					}
					   
					   
					   
					   // Null entries are skipped, so there can be fewer province rows than list
					   // entries. The cities shown first are those of the entry at index
					   // mFirstPosition: with the default 0 and entries [A, B], the city list
					   // starts with A's cities.
					   for(int i=0;i<searchPlaceDaoList.size();i++){
						   
						SearchPlaceDao searchPlaceDao = searchPlaceDaoList.get(i);
						if(searchPlaceDao != null){
						  mProvinceItems.add(searchPlaceDaoList.get(i).getProvince());
						  if(i == mFirstPosition){
							  mCityItems.addAll(searchPlaceDao.getCityList());
						  }
						}
					   }
					
					   mProvinceListViewAdapter.provinceRefresh(mProvinceItems);
					   mCityListViewAdapter.cityRefresh(mCityItems);
					  
				   }
				   
			  
			   }
	   }
	  
}
