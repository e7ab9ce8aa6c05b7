/*
 * Shows a list of string menu items in a full-screen popup whose content slides up from the bottom
 * over a dimmed backdrop, and reports taps to an OnMenuClickListener. The popup is built lazily on
 * the first show. setMenus can be called before or after that, since fillData fills the adapter
 * only once it exists and creation fills it again. show slides the content in, hide slides it out
 * and dismisses when the animation ends, and every dismissal reports onCancel.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import java.util.List;

public class MenuDialog {

    private Activity mParent;
    private List<String> mMenus;
    private PopupWindow mPopupWindow;
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * True until the first show, when the content has not been laid out yet and the animation must
     * wait for a pre-draw pass.
     */
    private boolean firstShow = true;
    private View mContentView;
    private MenuAdapter mAdapter;



    public MenuDialog(Activity parent){
        this.mParent = parent;
    }

    public void setMenus(List<String> menusId){
        this.mMenus = menusId;
        fillData();
    }

    private void createViewIfNotCreate() {
        if(mPopupWindow==null){
            View menuView = mParent.getLayoutInflater().inflate(R.layout.view_question_menu_dialog,null,false);
            // Taps on the dimmed area around the content act like the cancel button: they hide the
            // popup and report onCancel.
            menuView.setOnClickListener(mOnClickListener);

            ListView listView = (ListView) menuView.findViewById(R.id.menu_list);
            listView.setOnItemClickListener(mOnItemClickListener);
            mAdapter = new MenuAdapter(mParent);
            fillData();
            listView.setAdapter(mAdapter);

            menuView.findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
            mContentView = menuView.findViewById(R.id.content);
            // Kept GONE until the slide-in starts, so it never appears in its final place for a
            // frame before sliding.
            mContentView.setVisibility(View.GONE);

            mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(menuView);
            mPopupWindow.setOnDismissListener(mOnDismissListener);
        }
    }

    public void show() {
        createViewIfNotCreate();
        // Nothing is shown while the parent is finishing or its window is not active, though the
        // popup is still built.
        if(mParent.isFinishing()||!mParent.getWindow().isActive()){
            return;
        }
        mPopupWindow.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        if(firstShow) {
            mPopupWindow.getContentView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    YoYo
                            .with(Techniques.SlideInUp)
                            .duration(300)
                            .withListener(new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mContentView.setVisibility(View.VISIBLE);
                                }
                            })
                            .playOn(mContentView);
                    mPopupWindow.getContentView().getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame; the listener has already removed itself,
                    // so the first-show animation runs only once.
                    return false;
                }
            });
            firstShow = false;
        }else{
            YoYo
                    .with(Techniques.SlideInUp)
                    .duration(300)
                    .withListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mContentView.setVisibility(View.VISIBLE);
                        }
                    })
                    .playOn(mContentView);
        }
    }

    public void hide() {
        // Does nothing before the first show or once dismissed; the dismiss waits for the 300 ms
        // slide-out to end.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            YoYo
                    .with(Techniques.SlideOutDown)
                    .duration(300)
                    .withListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mPopupWindow.dismiss();

                        }
                    })
                    .playOn(mPopupWindow.getContentView().findViewById(R.id.content));
        }
    }

    private void fillData(){
        if(mAdapter == null)return;
        mAdapter.clear();
        // A null or empty list leaves the adapter cleared, so the menu shows no rows.
        if(mMenus == null || mMenus.size() ==0)return;
        for(int i=0;i<mMenus.size();i++){
            mAdapter.add(mMenus.get(i));
        }
    }


    private class MenuAdapter extends ArrayAdapter<String> {
        MenuAdapter(Context context){
            super(context, R.layout.item_menu, R.id.title);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // INVISIBLE keeps the divider's space; with three items, only position 2 hides its
            // divider.
            view.findViewById(R.id.diver).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            return view;
        }

    }

    private View.OnClickListener mOnClickListener  = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            hide();
            if(mOnMenuClickListener != null){
                mOnMenuClickListener.onCancel();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener  = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mOnMenuClickListener !=null){
                mOnMenuClickListener.onItemClick(position);
            }
        }
    };

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if(mOnMenuClickListener !=null){
                mOnMenuClickListener.onCancel();
            }
        }
    };

    public interface OnMenuClickListener{
        void onItemClick(int position);
        void onCancel();
    }

    /**
     * No-op implementation so callers override only the callback they need.
     */
    public static class SimpleOnMenuClickListener implements OnMenuClickListener{
        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onCancel() {

        }
    }


    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }



}
