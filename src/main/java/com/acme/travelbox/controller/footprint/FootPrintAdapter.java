/*
 * Builds the rows of a RecyclerView list: one header view at position 0, then up to four sections,
 * each a title row followed by its beans. Each setter stores one list and rebuilds the flat items
 * list, in which Integer markers stand for title rows and other objects for content rows.
 * getItemViewType turns an entry into a view type, onCreateViewHolder turns that type into a
 * holder, and onBindViewHolder passes the entry to the holder's update, shifted by one for the
 * header. The items list and the four section lists are shared state that every setter rewrites.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.acme.travelbox.controller.find.viewHolder.DividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.EmptyDividerViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FootPrintAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    /**
     * Used for position 0 only and never stored in items.
     */
    private static final int TYPE_HEADER = 9;
    private static final int TYPE_GONGLUE = 14;//攻略
    private static final int TYPE_YOUJI = 13;// 游记
    private static final int TYPE_SHIPIN = 15;//视频
    /**
     * Title markers are stored in items as these same Integer values and returned directly as view
     * types, so every constant here must stay distinct.
     */
    private static final int TYPE_TITLE_YOUJI = 32;//游记的标题
    private static final int TYPE_TITLE_SHIPIN = 34;//视频的标题
    private static final int TYPE_TITLE_GONGLUE = 33;//攻略的标题
    private static final int TYPE_TITLE_ZIXUN = 35;//资讯的标题
    private static final int TYPE_DIVIDER = 4;
    private static final int TYPE_DIVIDER_EMPTY = 6;
    private static final int TYPE_ZIXUN = 16;//资讯

    /**
     * Flat row list without the header: row r of the RecyclerView is items.get(r - 1).
     */
    private List<Object> items = new ArrayList<>();
    /**
     * A null list drops the section together with its title, while an empty list still gives a
     * title row with nothing under it.
     */
    private List<FootPrintBean> list1,list2,list3;
    private List<FootPrintBean> list4;
    private Context mContext;
    /**
     * The same header view is wrapped each time a TYPE_HEADER holder is created.
     */
    private View mHeader;

    public FootPrintAdapter(Context context, View header) {
        super();
        mContext = context;
        mHeader = header;
    }

    /**
     * Each setter replaces one section and rebuilds all rows from the current four lists.
     */
    public void setList1(List<FootPrintBean> list1) {
        this.list1 = list1;
        resetAllItems();
    }

    public void setList2(List<FootPrintBean> list2) {
        this.list2 = list2;
        resetAllItems();
    }

    public void setList3(List<FootPrintBean> list3) {
        this.list3 = list3;
        resetAllItems();
    }

    public void setList4(List<FootPrintBean> list4){
        this.list4 = list4;
        resetAllItems();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType not matched below returns null.
        if (viewType == TYPE_HEADER) {
            return new FullSpanViewHolder(mHeader);
        }else if(viewType == TYPE_SHIPIN){
            return new FootPrintShiPinViewHolder(mContext,parent);
        }else if(viewType == TYPE_GONGLUE){
            return new FootPrintGonglueViewHolder(mContext,parent);
        }else if (viewType == TYPE_ZIXUN){
            return new FootPrintZiXunViewHolder(mContext,parent);
        }else if(viewType == TYPE_DIVIDER){
            return new DividerViewHolder(parent);
        }else if(viewType == TYPE_DIVIDER_EMPTY){
            return new EmptyDividerViewHolder(parent);
        }else if (viewType == TYPE_TITLE_YOUJI){
            return new FootPrintYouJITitleViewHolder(mContext, parent);
        }else if(viewType == TYPE_TITLE_SHIPIN){
            return new FootPrintShiPinTitleViewHolder(mContext,parent);
        }else if(viewType == TYPE_TITLE_GONGLUE){
            return new FootPrintGongLueTitleViewHolder(mContext,parent);
        }else if(viewType == TYPE_TITLE_ZIXUN){
            return new FootPrintZiXunTitleViewHolder(mContext,parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header is bound when it is created and gets no update.
        if (position == 0) {
            return;
        }
        // Example: position 3 binds items[2].
        holder.update(items.get(position - 1));
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; //多加的1 是因为add了头
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // For position 1 this reads items[0], the first section's title marker when list1 is
            // set.
            Object extra = items.get(position - 1);
            if (extra instanceof HomePageBean) {
                String type = ((HomePageBean) extra).getType();
                // type must be non-null because equals is called on it; a value other than "7",
                // "4", "5" or "6" falls through to the default below.
                if(type.equals("7")){
                    return TYPE_YOUJI;
                }else if(type.equals("4")){
                    return TYPE_GONGLUE;
                }else if(type.equals("5")){
                    return TYPE_SHIPIN;
                }else if(type.equals("6")){
                    return TYPE_ZIXUN;
                }
            }
            else if(extra instanceof Integer){
                // Title markers return their own value, e.g. 32 for list1's title.
                return (Integer)extra;
            }
        }
        // Reached for any entry that neither branch matched.
        return super.getItemViewType(position);
    }


    /**
     * Sections always come in the order list1, list2, list3, list4, whatever order the setters run
     * in. Example: list1 with beans a and b, list2 null, list3 with bean c and list4 empty give
     * [32, a, b, 33, c, 35], so getItemCount is 7. Nothing here notifies the RecyclerView, so the
     * shown rows change only after a notify call.
     */
    private void resetAllItems() {
        // Clearing first stops a repeated setter call from duplicating rows.
        items.clear();
        if(list1 != null){
            items.add(TYPE_TITLE_YOUJI);
            items.addAll(list1);
        }
        if(list2 != null){
            items.add(TYPE_TITLE_SHIPIN);
            items.addAll(list2);
        }
        if(list3 != null){
            items.add(TYPE_TITLE_GONGLUE);
            items.addAll(list3);
        }
        if(list4 != null){
            items.add(TYPE_TITLE_ZIXUN);
            items.addAll(list4);
        }
    }
}
