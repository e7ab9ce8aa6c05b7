/*
 * Flattens cities grouped by letter into one list: each ZimuCityBean gives a letter header row
 * followed by one row per city. getItemCount, getItemViewType and onBindViewHolder each walk the
 * groups in the same order to map a flat position to a header or a city, so all three must change
 * together. Tapping a city passes its position and name to the ItemClickListener.
 */
package com.acme.travelbox.controller.carRental;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CityListBean;
import com.acme.travelbox.bean.ZimuCityBean;

import java.util.List;

public class CityRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ZimuCityBean> cities;
    /**
     * Must be set before any city row is tapped, because the click calls it without a null check.
     */
    public ItemClickListener mListener;

    private final int WORD = 1;
    private final int CITY = 2;

    public CityRecycleAdapter(Context context, List<ZimuCityBean> zimuCityList) {
        this.context = context;
        cities = zimuCityList;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        mListener = l;
    }

    public List<ZimuCityBean> getData() {
        return cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View head = null;
        // Any type other than WORD gets a city row.
        if (viewType == WORD) {
            head = LayoutInflater.from(context).inflate(R.layout.recycle_item_zimu_title, parent, false);
            holder = new PinnedHolder(head);
        } else {
            head = LayoutInflater.from(context).inflate(R.layout.recycle_item_city, parent, false);
            holder = new CityHolder(head);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        // Groups A (Anshan, Anyang) and B (Beijing) give position 0 as A's header, 1 and 2 as A's
        // cities, 3 as B's header and 4 as Beijing. The loop keeps running after a match.
        int count = 0;
        for (int i = 0; i < cities.size(); i++) {
            //标题
            if (position == count) {
                // This cast holds because getItemViewType returned WORD for this position, so a
                // PinnedHolder was created.
                PinnedHolder holder = (PinnedHolder) holder2;
                ZimuCityBean datasBean = cities.get(i);
                holder.textWord.setText(datasBean.getZimu());
            }
            count++;
            //内容
            List<CityListBean> addressList = cities.get(i).getCityList();
            for (int j = 0; j < addressList.size(); j++) {
                if (position == count) {
                    CityHolder holder = (CityHolder) holder2;
                    final CityListBean addressListBean = addressList.get(j);
                    holder.textCity.setText(addressListBean.getCity());

                    // The listener captures this bind's position and city, so it is replaced on
                    // every rebind.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onItemClick(position, addressListBean.getCity());
                        }
                    });
                }
                count++;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty group list gives zero rows. Otherwise the count is one header per group
        // plus all cities, so groups of 2 and 1 cities give 2 + 3 = 5 rows.
        if (cities == null || cities.size() == 0) {
            return count;
        }
        count += cities.size();
        for (ZimuCityBean datasBean : cities) {
            count += datasBean.getCityList().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (position == count) {
                return WORD;
            }
            count++;
            List<CityListBean> addressList = cities.get(i).getCityList();
            for (int j = 0; j < addressList.size(); j++) {
                if (position == count) {
                    return CITY;
                }
                count++;
            }
        }
        // Reached only for positions past the last row.
        return super.getItemViewType(position);
    }


    class PinnedHolder extends RecyclerView.ViewHolder {
        TextView textWord;

        public PinnedHolder(View view) {
            super(view);
            textWord = (TextView) view.findViewById(R.id.city_tip);
        }
    }

    class CityHolder extends RecyclerView.ViewHolder {

        TextView textCity;

        public CityHolder(View view) {
            super(view);
            textCity = (TextView) view.findViewById(R.id.tv_city_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String str);
    }
}
