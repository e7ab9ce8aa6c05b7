/*
 * Shows three side-by-side lists for a province, city and area drill-down, backed by a DAO session
 * over a local database. Clicking a province loads its cities into the second list and empties the
 * third. Clicking a city loads its areas, and clicking an area completes the selection and
 * notifies the listener. A selection can be restored from an AreaInfo or from a space-separated
 * "province city area" string; the restore replays clicks list by list, so each list is filled
 * before the next is searched.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.db.city.Area;
import com.acme.travelbox.db.city.AreaDao;
import com.acme.travelbox.db.city.City;
import com.acme.travelbox.db.city.CityDao;
import com.acme.travelbox.db.city.DaoMaster;
import com.acme.travelbox.db.city.DaoSession;
import com.acme.travelbox.db.city.Province;
import com.acme.travelbox.db.city.ProvinceDao;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectionView extends LinearLayout {

	/**
	 * Static, so it is shared by all instances: the first instance to run init opens the database,
	 * and each view then takes its own session from this master.
	 */
	private static DaoMaster mDaoMaster;

	/**
	 * Index 0 holds provinces, 1 holds cities and 2 holds areas; loading, restoring and click
	 * handling all rely on this order.
	 */
	private static final int cascadingCount = 3;
	private RecyclerView[] mCascadingViews = new RecyclerView[cascadingCount];
	private DaoSession mDaoSession;

	/**
	 * A single mutable object that clicks update in place; getSelectedArea returns this same
	 * instance, so a held reference changes with later clicks.
	 */
	private AreaInfo mSelectArea = new AreaInfo();
	private OnAreaSelectedListener mOnAreaSelectedListener;

	public AreaSelectionView(Context context) {
		this(context, null);
	}

	public AreaSelectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AreaSelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener onAreaSelectedListener){
		mOnAreaSelectedListener = onAreaSelectedListener;
	}
	
	/**
	 * The lists must exist before loadData runs, because loadData writes into the adapter of list
	 * 0.
	 */
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < cascadingCount; i++) {
			// Inflated without attaching and then added, so the three lists become children in
			// left-to-right order.
			mCascadingViews[i] = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_area_selection, this, false);
			addView(mCascadingViews[i]);

			VerticalAdapter adapter = new VerticalAdapter();
			mCascadingViews[i].setAdapter(adapter);
			mCascadingViews[i].setLayoutManager(new LinearLayoutManager(getContext()));

			// The divider is 1 dp high with 5 dp padding, both converted to pixels for the screen
			// density.
			DividerLine divider = new DividerLine(getContext(), DividerLine.HORIZONTAL);
			divider.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
			divider.setDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
			mCascadingViews[i].addItemDecoration(divider);

			// All three adapters share one listener, which tells the levels apart by the clicked
			// item's type rather than by list index.
			adapter.setOnVerticalItemClickedListener(mOnVerticalItemClickedListener);
		}


		if (mDaoMaster == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), "china", null);
			mDaoMaster = new DaoMaster(helper.getWritableDatabase());
		}

		mDaoSession = mDaoMaster.newSession();

		loadData();
	}

	/**
	 * Loads every province, unfiltered, into list 0; the raw List cast is needed because the
	 * adapter stores plain Objects.
	 */
	private void loadData() {
		List<Province> provinces = mDaoSession.getProvinceDao().queryBuilder().list();

		VerticalAdapter vadapter = (VerticalAdapter) mCascadingViews[0].getAdapter();
		//noinspection unchecked
		vadapter.add((List) provinces);
	}

	public AreaInfo getSelectedArea() {
		return mSelectArea;
	}

	/**
	 * Splits on single spaces: "X Y" gives province X and city Y with no area lookup, and "X Y Z"
	 * also looks up area Z. A lone name with no space returns without any change.
	 */
	public void setSelectedAreaInfo(String areaInfo){
		if (TextUtils.isEmpty(areaInfo) || !areaInfo.contains(" ")){
			return;
		}

		String[] areaInfoArray = areaInfo.split(" ");

		AreaInfo newAreaInfo = new AreaInfo();
	    // Matches the province by exact name and takes the first hit.
	    List<Province> provinces = 	mDaoSession.getProvinceDao().queryBuilder().where(ProvinceDao.Properties.Province.eq(areaInfoArray[0])).list();
		if (provinces != null && !provinces.isEmpty()){
			newAreaInfo.setProvince(provinces.get(0));

			// The city must also belong to the matched province (FatherID equals the province ID);
			// with only one token the list stays null and the lookup stops at province level.
			List<City> cities = areaInfoArray.length < 2 ? null : mDaoSession.getCityDao().queryBuilder().where(CityDao.Properties.FatherID.eq(newAreaInfo.getProvince().getProvinceID()),
					CityDao.Properties.City.eq(areaInfoArray[1])).list();
			if (cities != null && !cities.isEmpty()){
				newAreaInfo.setCity(cities.get(0));

				// The area is looked up only with exactly three tokens, and only among children of
				// the matched city.
				if (areaInfoArray.length == 3){
					List<Area> areas = mDaoSession.getAreaDao().queryBuilder().where(AreaDao.Properties.FatherID.eq(newAreaInfo.getCity().getCityID()),
							AreaDao.Properties.Area.eq(areaInfoArray[2])).list();
					if (areas != null && !areas.isEmpty()){
						newAreaInfo.setArea(areas.get(0));
					}
				}
			}

			// Runs even when only the province resolved, so a partial match selects down to the
			// deepest level found.
			setSelectedAreaInfo(newAreaInfo);
		}

	}

	/**
	 * Each performerItemClicked fires the shared listener, which loads the next list
	 * synchronously, so indexOf on the next list sees the new children. The items are matched with
	 * List.indexOf, that is, by equals.
	 */
	public void setSelectedAreaInfo(AreaInfo areaInfo){

		if (areaInfo == null || areaInfo.getProvince() == null){
			return;
		}

		int index = -1;
		VerticalAdapter verticalAdapter = (VerticalAdapter) mCascadingViews[0].getAdapter();
		index = verticalAdapter.items.indexOf(areaInfo.getProvince());
		mCascadingViews[0].smoothScrollToPosition(index);

		// An index below zero means the province is not in list 0, so the lower levels stay
		// untouched.
		if (index >= 0){
			verticalAdapter.performerItemClicked(index);
		}else{
			return;
		}

		if (areaInfo.getCity() != null){
			verticalAdapter = (VerticalAdapter) mCascadingViews[1].getAdapter();
			index = verticalAdapter.items.indexOf(areaInfo.getCity());

			if (index >= 0){
				verticalAdapter.performerItemClicked(index);
				mCascadingViews[1].smoothScrollToPosition(index);
			}else {
				return;
			}
		}else{
			return;
		}

		// A match here goes through the Area branch of the listener, so restoring a full selection
		// also calls mOnAreaSelectedListener.
		if (areaInfo.getArea() != null){
			verticalAdapter = (VerticalAdapter) mCascadingViews[2].getAdapter();
			index = verticalAdapter.items.indexOf(areaInfo.getArea());

			if (index >= 0){
				verticalAdapter.performerItemClicked(index);
				mCascadingViews[2].smoothScrollToPosition(index);
			}else{
				return;
			}
		}
	}

	private OnVerticalItemClickedListener mOnVerticalItemClickedListener = new OnVerticalItemClickedListener() {
		@Override
		public synchronized void onVerticalItemClicked(Object item) {
			if (item instanceof Province) {
				Province province = (Province) item;
				// Empties the area list so areas of the previously chosen province do not linger.
				if (mCascadingViews[2].getAdapter() != null) {
					((VerticalAdapter) mCascadingViews[2].getAdapter()).clear();
					mCascadingViews[2].getAdapter().notifyDataSetChanged();
				}

				VerticalAdapter adapter = (VerticalAdapter) mCascadingViews[1].getAdapter();

				List<City> citys = mDaoSession.getCityDao()
						.queryBuilder()
						.where(CityDao.Properties.FatherID.eq(province.getProvinceID()))
						.list();

				// clear and add both reset the adapter's highlight to -1, so no row stays marked
				// from the previous parent.
				adapter.clear();
				adapter.notifyDataSetChanged();
				adapter.add((List) citys);
				adapter.notifyDataSetChanged();


				// setProvince also nulls the city and area, matching the lists just reset.
				mSelectArea.setProvince(province);

				mCascadingViews[1].scrollToPosition(0);

			} else if (item instanceof City) {
				City city = (City) item;

				if (mCascadingViews[2].getAdapter() != null) {
					((VerticalAdapter) mCascadingViews[2].getAdapter()).clear();
					mCascadingViews[2].getAdapter().notifyDataSetChanged();
				}

				VerticalAdapter adapter = (VerticalAdapter) mCascadingViews[2].getAdapter();

				List<Area> areas = mDaoSession.getAreaDao().queryBuilder().where(AreaDao.Properties.FatherID.eq(city.getCityID())).list();

				adapter.clear();
				adapter.notifyDataSetChanged();
				adapter.add((List) areas);
				adapter.notifyDataSetChanged();


				mCascadingViews[2].scrollToPosition(0);

				// setCity nulls the area, matching the refilled area list.
				mSelectArea.setCity(city);
			} else if (item instanceof Area) {
				// The listener is called only here, once all three levels can be set, and it
				// receives the shared mSelectArea.
				mSelectArea.setArea((Area) item);
				if (mOnAreaSelectedListener != null){
					mOnAreaSelectedListener.OnAreaSelected(mSelectArea);
				}
			}
		}
	};


	public interface OnAreaSelectedListener{
		 void OnAreaSelected(AreaInfo areaInfo);
	}
	/**
	 * Getters are public and setters package-private, so only this view changes a selection.
	 * Setting a level resets the levels below it.
	 */
	public class AreaInfo {
		Province mProvince;
		City mCity;
		Area mArea;

		public AreaInfo() {

		}

		public Area getArea() {
			return mArea;
		}

		void setArea(Area area) {
			mArea = area;
		}

		public City getCity() {
			return mCity;
		}

		void setCity(City city) {
			mCity = city;
			mArea = null;
		}

		public Province getProvince() {
			return mProvince;
		}

		void setProvince(Province province) {
			mProvince = province;
			mCity = null;
			mArea = null;
		}
		
		@Override
		public String toString() {

			StringBuilder stringBuilder = new StringBuilder();
			if (mProvince != null){
				stringBuilder.append(mProvince.toString()).append(" ");
			}

			if (mCity != null){
				stringBuilder.append(mCity.toString()).append(" ");
			}

			if (mArea != null){
				stringBuilder.append(mArea.toString());
			}

			return stringBuilder.toString();
		}
	}

	interface OnVerticalItemClickedListener {
		void onVerticalItemClicked(Object item);
	}

	/**
	 * Holds one level's items as Objects plus the index of the highlighted row, where -1 means
	 * none; add and clear leave change notification to the caller.
	 */
	private class VerticalAdapter extends RecyclerView.Adapter<ViewHolder> {


		void add(List<Object> items) {
			this.items.addAll(items);
			selectedPosition = -1;
		}

		void clear() {
			items.clear();
			selectedPosition = -1;
		}

		OnVerticalItemClickedListener mOnVerticalItemClickedListener;

		public void setOnVerticalItemClickedListener(OnVerticalItemClickedListener onVerticalItemClickedListener) {
			mOnVerticalItemClickedListener = onVerticalItemClickedListener;
		}

		/**
		 * Read directly by the outer class to find rows with indexOf.
		 */
		List<Object> items = new ArrayList<Object>();

		private int selectedPosition = -1;

		/**
		 * The position comes from the tag set in onBindViewHolder. If row 2 was selected and row 5
		 * is tapped, rows 2 and 5 are both rebound to swap their colours.
		 */
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();

				int oldSelectPosition = selectedPosition;
				selectedPosition = position;

				if (oldSelectPosition >= 0)
					notifyItemChanged(oldSelectPosition);
				notifyItemChanged(selectedPosition);

				if (mOnVerticalItemClickedListener != null) {
					mOnVerticalItemClickedListener.onVerticalItemClicked(items.get(position));
				}
			}
		};

		/**
		 * Only the upper bound is checked; the callers in setSelectedAreaInfo pass indexes already
		 * checked to be at least zero.
		 */
		void performerItemClicked(int position){
			selectedPosition = position;

			if (mOnVerticalItemClickedListener != null && position < getItemCount()) {
				mOnVerticalItemClickedListener.onVerticalItemClicked(items.get(position));
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every row shares one click listener, which reads the row position from the view tag.
			ViewHolder viewHolder = new ViewHolder(parent);
			viewHolder.itemView.setOnClickListener(mOnClickListener);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// The tag is refreshed on each bind so recycled rows report their current position.
			holder.itemView.setTag(position);
			holder.text.setText(items.get(position).toString());

			// The selected row gets the first colour pair and every other row gets the second.
			holder.itemView.setBackgroundColor(position == selectedPosition ? 0xFFFFFFFF : 0xFFF7F7F7);
			holder.text.setTextColor(position == selectedPosition ? getResources().getColor(R.color.color_ffa940) : 0xFF696969);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	private static class ViewHolder extends RecyclerView.ViewHolder {
		TextView text;

		public ViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_area_selection, parent, false));
			text = (TextView) itemView.findViewById(R.id.text);
		}
	}
}
