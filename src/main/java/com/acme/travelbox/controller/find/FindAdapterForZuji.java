/*
 * Footprint variant of the Find list: a fixed header at position 0, then a flattened list built
 * from four FootPrintBean lists, each preceded by an Integer title marker. getItemViewType takes
 * the type from the marker or from the bean's type string, onCreateViewHolder maps it to a
 * footprint holder, and onBindViewHolder passes the entry at position minus one to that holder's
 * update. Setters rebuild the list but do not notify the RecyclerView, so callers refresh it
 * themselves.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.acme.travelbox.controller.find.viewHolder.DividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.EmptyDividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindDaRenTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindDaRenViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindTuiJianViewHolder;
import com.acme.travelbox.controller.find.viewHolder.ThemeHorizontalViewHolder;
import com.acme.travelbox.controller.footprint.FootPrintGongLueTitleViewHolder;
import com.acme.travelbox.controller.footprint.FootPrintShiPinTitleViewHolder;
import com.acme.travelbox.controller.footprint.FootPrintYouJITitleViewHolder;
import com.acme.travelbox.controller.footprint.FootPrintYouJiViewHolder;
import com.acme.travelbox.controller.footprint.FootPrintYouJiViewHolderForZixun;
import com.acme.travelbox.controller.footprint.FootPrintZiXunTitleViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindAdapterForZuji extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * These ids match FindAdapter's. The TYPE_TITLE_ values double as the Integer markers placed
     * in items, so they must stay distinct from the other ids.
     */
    private static final int TYPE_HEADER = 9;

    private static final int TYPE_TUIJIAN = 11;
    private static final int TYPE_DAREN = 12;
    private static final int TYPE_QIANGGOU = 13;
    private static final int TYPE_GONGLUE = 14;
    private static final int TYPE_SHIPIN = 15;
    private static final int TYPE_ZIXUN = 16;
    private static final int TYPE_THEME = 7;
    private static final int TYPE_DIVIDER = 4;
    private static final int TYPE_DIVIDER_EMPTY = 6;
    private static final int TYPE_TITLE_DAREN = 31;
    private static final int TYPE_TITLE_QIANGGOU = 32;
    private static final int TYPE_TITLE_GONGLUE = 33;
    private static final int TYPE_TITLE_SHIPIN = 34;
    private static final int TYPE_TITLE_ZIXUN = 35;

    private Context mContext;
    private View mHeader;

    /**
     * Holds Integer title markers and individual FootPrintBean entries; only resetAllItems changes
     * it.
     */
    private List<Object> items = new ArrayList<>();


    /**
     * The list numbers do not match the section names: list3 sits under the GONGLUE title, list4
     * under SHIPIN, list5 under ZIXUN and list6 under QIANGGOU.
     */
    private List<FootPrintBean> list3;
    private List<FootPrintBean> list4;
    private List<FootPrintBean> list5;
    private List<FootPrintBean> list6;


    public FindAdapterForZuji(Context context, View header) {
        this.mContext = context;
        this.mHeader = header;
    }

    public void setList3(List<FootPrintBean> list3) {
        this.list3 = list3;
        resetAllItems();
    }

    public void setList4(List<FootPrintBean> list4) {
        this.list4 = list4;
        resetAllItems();
    }

    public void setList5(List<FootPrintBean> list5) {
        this.list5 = list5;
        resetAllItems();
    }

    public void setList6(List<FootPrintBean> list6) {
        this.list6 = list6;
        resetAllItems();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder depends only on the view type; the header holder wraps the supplied view.
        if (viewType == TYPE_HEADER) {
            return new FullSpanViewHolder(mHeader);
        } else if (viewType == TYPE_TUIJIAN) {
            return new FindTuiJianViewHolder(mContext, parent);
        } else if (viewType == TYPE_DAREN) {
            return new FindDaRenViewHolder(mContext, parent);
        } else if (viewType == TYPE_QIANGGOU) {
            // QIANGGOU, GONGLUE and SHIPIN share one footprint holder class and differ only in the
            // flag and number passed in; ZIXUN uses its own holder class.
            return new FootPrintYouJiViewHolder(mContext, parent, true, 1);
        } else if (viewType == TYPE_GONGLUE) {
            return new FootPrintYouJiViewHolder(mContext, parent, false, 3);
        } else if (viewType == TYPE_SHIPIN) {
            return new FootPrintYouJiViewHolder(mContext, parent, true, 2);
        } else if (viewType == TYPE_ZIXUN) {
            return new FootPrintYouJiViewHolderForZixun(mContext, parent, false, 4);
        } else if (viewType == TYPE_DIVIDER) {
            return new DividerViewHolder(parent);
        } else if (viewType == TYPE_DIVIDER_EMPTY) {
            return new EmptyDividerViewHolder(parent);
        } else if (viewType == TYPE_THEME) {
            return new ThemeHorizontalViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_DAREN) {
            return new FindDaRenTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_QIANGGOU) {
            return new FootPrintYouJITitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_GONGLUE) {
            return new FootPrintGongLueTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_SHIPIN) {
            return new FootPrintShiPinTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_ZIXUN) {
            return new FootPrintZiXunTitleViewHolder(mContext, parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header at position 0 takes no data; position n binds items.get(n - 1).
        if (position != 0) {
            holder.update(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row. list3 = [a] and list6 = [b] give items [33, a, 32, b] and a
        // count of 5.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            Object item = items.get(position - 1);
            // A bean's own type string picks its row type, whichever list it came from: 4 GONGLUE,
            // 5 SHIPIN, 6 ZIXUN, 7 QIANGGOU. Other strings fall to the default type.
            if (item instanceof FootPrintBean) {
                if (((FootPrintBean) item).getType().equals("4")) {
                    return TYPE_GONGLUE;
                } else if (((FootPrintBean) item).getType().equals("5")) {
                    return TYPE_SHIPIN;
                } else if (((FootPrintBean) item).getType().equals("6")) {
                    return TYPE_ZIXUN;
                } else if (((FootPrintBean) item).getType().equals("7")) {
                    return TYPE_QIANGGOU;
                }
            } else if (item instanceof List<?>) {
                Object item1 = ((List<?>) item).get(0);
                if (item1 != null && item1 instanceof ThemeBean) {
                    return TYPE_THEME;
                } else if (((FootPrintBean) item1).getType().equals("1")) {
                    return TYPE_TUIJIAN;
                } else {
                    return TYPE_DAREN;
                }
            } else if (item instanceof Integer) {
                // Title markers are returned as their view type.
                return (Integer) item;
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * Sections are appended in the order list3, list4, list5, list6, each only when non-null, and
     * an empty non-null list still yields its title. list6 = [a bean of type 7] appends 32 and the
     * bean, rendered as TYPE_TITLE_QIANGGOU then TYPE_QIANGGOU.
     */
    private void resetAllItems() {
        items.clear();

        if (list3 != null) {
            items.add(TYPE_TITLE_GONGLUE);
            items.addAll(list3);
        }

        if (list4 != null) {
            items.add(TYPE_TITLE_SHIPIN);
            items.addAll(list4);
        }

        if (list5 != null) {
            items.add(TYPE_TITLE_ZIXUN);
            items.addAll(list5);
        }

        if (list6 != null) {
            items.add(TYPE_TITLE_QIANGGOU);
            items.addAll(list6);
        }
    }
}
