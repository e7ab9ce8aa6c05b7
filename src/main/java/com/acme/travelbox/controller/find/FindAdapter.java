/*
 * Builds the Find page's RecyclerView list: a fixed header view at position 0, followed by a
 * flattened list rebuilt from a theme list and six HomePageBean lists whenever a setter is called.
 * Each flattened entry is a whole list shown as one row, a single HomePageBean, or an Integer
 * title marker. getItemViewType derives the view type from that entry, onCreateViewHolder maps the
 * type to a holder class, and onBindViewHolder hands the entry to the holder's update. Because of
 * the header, an adapter position is always one greater than its index into the flattened list.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.acme.travelbox.controller.find.viewHolder.DividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.EmptyDividerViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindDaRenTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindDaRenViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindGongLueTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindGonglueViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindQiangGouTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindQiangGouViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindShiPinViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindShipinTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindTuiJianViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindZiXunTitleViewHolder;
import com.acme.travelbox.controller.find.viewHolder.FindZiXunViewHolder;
import com.acme.travelbox.controller.find.viewHolder.ThemeHorizontalViewHolder;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type ids. The TYPE_TITLE_ values are also stored in items as section markers and
     * returned unchanged as view types, so every id here must stay distinct.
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
     * Flattened content behind every position after the header; only resetAllItems changes it,
     * clearing and rebuilding it completely.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Section sources, where null means the section is absent; each setter replaces one source and
     * rebuilds items.
     */
    private List<ThemeBean> themeList;
    private List<HomePageBean> list1;
    private List<HomePageBean> list2;
    private List<HomePageBean> list3;
    private List<HomePageBean> list4;
    private List<HomePageBean> list5;
    private List<HomePageBean> list6;


    public FindAdapter(Context context, View header) {
        this.mContext = context;
        this.mHeader = header;
    }

    /**
     * Neither the setters nor resetAllItems notify the RecyclerView, so the caller must refresh
     * the adapter after setting data.
     */
    public void setTheme(List<ThemeBean> themeBeans) {
        this.themeList = themeBeans;
        resetAllItems();
    }

    public void setList1(List<HomePageBean> list1) {
        this.list1 = list1;
        resetAllItems();
    }

    public void setList2(List<HomePageBean> list2) {
        this.list2 = list2;
        resetAllItems();
    }

    public void setList3(List<HomePageBean> list3) {
        this.list3 = list3;
        resetAllItems();
    }

    public void setList4(List<HomePageBean> list4) {
        this.list4 = list4;
        resetAllItems();
    }

    public void setList5(List<HomePageBean> list5) {
        this.list5 = list5;
        resetAllItems();
    }

    public void setList6(List<HomePageBean> list6) {
        this.list6 = list6;
        resetAllItems();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder depends only on the view type; the header holder wraps the supplied header
        // view instead of inflating one.
        if (viewType == TYPE_HEADER) {
            return new FullSpanViewHolder(mHeader);
        } else if (viewType == TYPE_TUIJIAN) {
            return new FindTuiJianViewHolder(mContext, parent);
        } else if (viewType == TYPE_DAREN) {
            return new FindDaRenViewHolder(mContext, parent);
        } else if (viewType == TYPE_QIANGGOU) {
            return new FindQiangGouViewHolder(mContext, parent);
        } else if (viewType == TYPE_GONGLUE) {
            return new FindGonglueViewHolder(mContext, parent);
        } else if (viewType == TYPE_SHIPIN) {
            return new FindShiPinViewHolder(mContext, parent);
        } else if (viewType == TYPE_ZIXUN) {
            return new FindZiXunViewHolder(mContext, parent);
        } else if (viewType == TYPE_DIVIDER) {
            return new DividerViewHolder(parent);
        } else if (viewType == TYPE_DIVIDER_EMPTY) {
            return new EmptyDividerViewHolder(parent);
        } else if (viewType == TYPE_THEME) {
            return new ThemeHorizontalViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_DAREN) {
            return new FindDaRenTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_QIANGGOU) {
            return new FindQiangGouTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_GONGLUE) {
            return new FindGongLueTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_SHIPIN) {
            return new FindShipinTitleViewHolder(mContext, parent);
        } else if (viewType == TYPE_TITLE_ZIXUN) {
            return new FindZiXunTitleViewHolder(mContext, parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Position 0 is the header and receives no data; position 3, for example, binds
        // items.get(2).
        if (position != 0) {
            holder.update(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. With themeList and list1 non-empty and list2 empty but
        // non-null, items is [themeList, list1, 31] and the count is 4.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            Object item = items.get(position - 1);
            if (item instanceof HomePageBean) {
                // Single beans map by their type string: 3, 4, 5 and 6 pick the four section row
                // types, and any other string falls through to the default type at the end.
                if (((HomePageBean) item).getType().equals("3")) {
                    return TYPE_QIANGGOU;
                } else if (((HomePageBean) item).getType().equals("4")) {
                    return TYPE_GONGLUE;
                } else if (((HomePageBean) item).getType().equals("5")) {
                    return TYPE_SHIPIN;
                } else if (((HomePageBean) item).getType().equals("6")) {
                    return TYPE_ZIXUN;
                }
            } else if (item instanceof List<?>) {
                // An empty list leaves item1 null and falls through to the default type. Otherwise
                // the first element decides, and a list whose first element is not a ThemeBean is
                // cast as HomePageBean.
                Object item1 = null;
                if (((List<?>) item).size() != 0)
                    item1 = ((List<?>) item).get(0);
                if (item1 != null && item1 instanceof ThemeBean) {
                    return TYPE_THEME;
                } else if (item1 != null) {
                    // A first element of type 1 makes the whole list a TUIJIAN row; any other type
                    // makes it a DAREN row.
                    if (((HomePageBean) item1).getType().equals("1")) {

                        return TYPE_TUIJIAN;
                    } else {
                        return TYPE_DAREN;
                    }
                }
            } else if (item instanceof Integer) {
                // Integer entries are the title markers added by resetAllItems.
                return (Integer) item;
            }
            return super.getItemViewType(position);
        }
    }

    /**
     * The order is fixed: theme row, list1 row, then the DAREN, QIANGGOU, GONGLUE, SHIPIN and
     * ZIXUN sections. The theme and list1 rows appear only when non-empty. The list2 title appears
     * whenever list2 is non-null, with its row only when non-empty. list3 to list6 each add a
     * title and then each bean as its own row, so an empty non-null list still shows its title;
     * list3 = [a, b] adds 32, a, b.
     */
    private void resetAllItems() {
        items.clear();

        if (themeList != null && !themeList.isEmpty()) {
            items.add(themeList);
        }

        if (list1 != null && !list1.isEmpty()) {
            items.add(list1);
        }

        if (list2 != null) {
            items.add(TYPE_TITLE_DAREN);
            if (!list2.isEmpty()) items.add(list2);
        }

        if (list3 != null) {
            items.add(TYPE_TITLE_QIANGGOU);
            items.addAll(list3);
        }

        if (list4 != null) {
            items.add(TYPE_TITLE_GONGLUE);
            items.addAll(list4);
        }

        if (list5 != null) {
            items.add(TYPE_TITLE_SHIPIN);
            items.addAll(list5);
        }

        if (list6 != null) {
            items.add(TYPE_TITLE_ZIXUN);
            items.addAll(list6);
        }
    }
}
