/*
 * Shows a full-screen, dimmed list menu pinned to the bottom of an activity, with one row per item
 * rendered by its toString. The popup and adapter are built lazily on the first show. Picking a
 * row passes the raw item to the listener and then dismisses. Tapping the dimmed root or the
 * shrink view also dismisses. When more than mMaxShowItem items are listed, the list height is
 * capped at 280 dp.
 */
package com.acme.travelbox.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.ArrayAdapter;

import java.util.List;

public class SimpleBottomArraySelector {

    private Activity mParent;

    private PopupWindow menu;

    /**
     * The items are copied into the adapter only in initialize, on the first show.
     */
    private List mItems;

    /**
     * Row count above which the list's height is capped instead of wrapping all rows.
     */
    private int mMaxShowItem = 6;

    private MenuAdapter mMenuAdapter;

    private OnItemSelectedListener mOnItemSelectedListener;

    public SimpleBottomArraySelector(Activity activity,List items){
        mItems = items;
        mParent = activity;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        mOnItemSelectedListener = listener;
    }

    public void show(){
        if(menu == null){
            initialize();
        }
        menu.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void hide(){
        if(menu != null && menu.isShowing()){
            menu.dismiss();
        }

    }

    private void initialize(){
        mMenuAdapter = new MenuAdapter();
        mMenuAdapter.addAll(mItems);

        View menulayout = mParent.getLayoutInflater().inflate(R.layout.layout_simple_bottom_array_selector,null);
        // A tap on the layout root, the dimmed area around the list, closes the menu.
        menulayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menu = new PopupWindow(menulayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        menu.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets back presses and outside taps close the menu.
        menu.setFocusable(true);
        menu.setContentView(menulayout);

        final ListView listView = (ListView) menulayout.findViewById(R.id.content_list);
        listView.setAdapter(mMenuAdapter);

        // Runs once after the first layout pass and then removes itself.
        // removeOnGlobalLayoutListener needs API 16, which is why TargetApi is declared. With 7
        // items (more than 6), the height becomes 280 dp converted through display density, for
        // example 560 px at density 2.0.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if(mMenuAdapter.getCount() > mMaxShowItem){
                    listView.getLayoutParams().height =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0f, mParent.getResources().getDisplayMetrics());
                }
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnItemSelectedListener != null){
                    // The listener receives the adapter's item object itself, not its text. The
                    // menu closes even when no listener is set.
                    mOnItemSelectedListener.onItemSelected(mMenuAdapter.getItem(position));
                }
                menu.dismiss();
            }
        });

        menulayout.findViewById(R.id.shrink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
    }

    private class MenuAdapter extends ArrayAdapter{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rtn;
            // Recycled rows keep the grey text colour applied when they were first inflated. Only
            // the text is reset here.
            if(convertView == null){
                rtn = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_menu,parent,false);
                ((TextView)rtn).setTextColor(Color.parseColor("#bfbfbf"));
            }else{
                rtn = convertView;
            }
            ((TextView)rtn).setText(getItem(position).toString());
            return rtn;
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(Object o);
    }

}
