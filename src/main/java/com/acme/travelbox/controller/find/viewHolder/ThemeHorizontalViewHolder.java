/*
 * Full-span row that shows a list of ThemeBean themes as a horizontal RecyclerView with a custom
 * scrollbar. Each onUpdate installs a new adapter, fills it with the list and replaces the scroll
 * listener. After each scroll, the listener turns the pixels already scrolled and the pixels still
 * left into a 0–1 fraction and passes it to CustomScrollBar. A tap on a theme logs a "bankuai"
 * event with the theme name and opens a screen chosen by the theme's type.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.activity.CarRentalActivity;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.controller.ArrayRecyclerAdapter;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.widget.CustomScrollBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;
import java.util.List;

public class ThemeHorizontalViewHolder extends FullSpanViewHolder {
    CustomScrollBar scrollbar;
    List<ThemeBean> themeList;
    Context mContext;
    RecyclerView mRecyclerView;

    public ThemeHorizontalViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_horizontal_theme_plate, parent, false));
        mContext = context;
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.listview);
        scrollbar = (CustomScrollBar) itemView.findViewById(R.id.scrollbar);
        // The horizontal layout manager must be set here because the scroll helpers below cast
        // getLayoutManager() to LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onUpdate(Object extra) {
        themeList = (List<ThemeBean>) extra;
        // With five or fewer themes the scrollbar is hidden. Otherwise it is shown.
        if(themeList != null && themeList.size() <= 5){
            scrollbar.setVisibility(View.GONE);
        } else {
            scrollbar.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every bind, so items from an earlier bind never carry over
        // into a reused holder.
        ThemeHorizonAdapte themeHorizonAdapte = new ThemeHorizonAdapte();
        mRecyclerView.setAdapter(themeHorizonAdapte);
        themeHorizonAdapte.addAll(themeList);
        themeHorizonAdapte.notifyDataSetChanged();
        // Clears the old listeners first, so a rebound holder does not pile up one scroll listener
        // per bind.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 items of width 200, view width 600, first visible item 2 with
                // decorated right 150 gives done 450 and remaining 950, so x = 450/1400 ≈ 0.32.
                float mdone = getDoneDistance();
                float distatce = getDistance();
                // fraction of the total horizontal scroll range already scrolled
                float x = (mdone)/(mdone+distatce);
                scrollbar.setPosition(x);
            }
        });
    }

    /**
     * Returns the pixels still to scroll: the items after the first visible one at child 0's
     * width, plus the visible part of the first item, minus the view width. The math assumes that
     * all items are as wide as child 0.
     */
    private float getDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View view = mRecyclerView.getChildAt(0);
        int mfirst = layoutManager.findFirstVisibleItemPosition();
        int mall = layoutManager.getItemCount();
        int recyclerWidth = mRecyclerView.getWidth();
        int itemWidth = view.getWidth();
        int itemRight = layoutManager.getDecoratedRight(view);
        return (mall-mfirst-1)*itemWidth-recyclerWidth+itemRight;
    }

    /**
     * Returns the pixels already scrolled: the first visible item plus those before it, at child
     * 0's width, minus the first item's visible right edge. Added to getDistance, it gives item
     * count × item width − view width.
     */
    private float getDoneDistance() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View view = mRecyclerView.getChildAt(0);
        int mfirst = layoutManager.findFirstVisibleItemPosition();
        int mall = layoutManager.getItemCount();
        int mheight = mRecyclerView.getHeight();
        int itemWidth = view.getWidth();
        int itemRight = layoutManager.getDecoratedRight(view);
        return (mfirst+1)*itemWidth-itemRight;
    }

    /**
     * Vertical counterpart of getDistance: it uses item and view heights and leaves out the partly
     * visible item's offset.
     */
    private int getlocation() {
        LinearLayoutManager mylayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View view1 = mRecyclerView.getChildAt(0);
        int first1 = mylayoutManager.findFirstVisibleItemPosition();
        int all1 = mylayoutManager.getItemCount();
        int height1 = mRecyclerView.getHeight();
        int size = view1.getHeight();
        int top1 = mylayoutManager.getDecoratedBottom(view1);
        int l =  size * (all1 - first1 - 1) - height1 ;
        return l;
    }

    /**
     * Binds each ThemeBean to an icon and a name, and routes taps through one listener that all
     * created holders share.
     */
    class ThemeHorizonAdapte extends ArrayRecyclerAdapter<ThemeHorizonAdapte.ViewHolder, ThemeBean> {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, ThemeBean themeBean) {

            holder.themeIcon.setImageURI(Uri.parse(themeBean.getPicurl()));
            holder.themeName.setText(themeBean.getThemeName());
            // The bean is stored as the view's tag so that the shared click listener can find
            // which theme was tapped.
            holder.itemView.setTag(themeBean);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_horizon_plate, parent, false));
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            return viewHolder;
        }

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in onBindViewHolder is the bound ThemeBean; every tapped view was
                // bound first, so the tag is set.
                ThemeBean itemBean = (ThemeBean) v.getTag();
                Intent intent = new Intent();
                Intent intentcar = new Intent();
                Hashtable hashtable = AnalyticalProxy.createKV();
                hashtable.put("bankuainame" ,itemBean.getThemeName());
                AnalyticalProxy.onEvent(mContext, "bankuai", hashtable);
                // Type "1" opens AdvancedSearchActivity with the bean as an extra, and "3" opens
                // CarRentalActivity with no extras. Any other type, null included, opens the
                // bean's subh5url in WebActivity.
                if ("1".equals(itemBean.getType())) {
                    intent.putExtra("search_theme_template_id_key", itemBean);
                    intent.setClass(v.getContext(), AdvancedSearchActivity.class);
                    mContext.startActivity(intent);
                }else if("3".equals(itemBean.getType())) {
                    intentcar.setClass(v.getContext(), CarRentalActivity.class);
                    mContext.startActivity(intentcar);
                } else {
                    WebActivity.jump(mContext,itemBean.getSubh5url(),itemBean.getThemeName());
                }
            }
        };

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView themeIcon;
            TextView themeName;

            public ViewHolder(View convertView) {
                super(convertView);
                themeIcon = (SimpleDraweeView) convertView.findViewById(R.id.theme_icon);
                themeName = (TextView) convertView.findViewById(R.id.theme_name);
            }
        }
    }

}
