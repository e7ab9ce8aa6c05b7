/*
 * Builds one row per ActivitySet, each with name, price and plus/minus buttons, and keeps both
 * per-set counts and a running total across all rows. A single click listener finds the row
 * through the ViewHolder stored as the button tag, applies the overall MaxCount cap and the
 * per-set buy limit, animates the minus button in or out at the 0/1 boundary, writes the new count
 * back to the ActivitySet and reports each change to OnSetSelectCountChangeListener.
 */
package com.acme.travelbox.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class ActivitySetController {
    /**
     * Running total of selected units over every row this instance has built; it is compared with
     * MaxCount on each add.
     */
    private int mCount;
    private OnSetSelectCountChangeListener mOnSelectCountChangeListener;
    private final int MaxCount;
    public ActivitySetController(OnSetSelectCountChangeListener onSelectCountChangeListener, int MaxCount) {
        this.MaxCount = MaxCount;
        mOnSelectCountChangeListener = onSelectCountChangeListener;
    }

    /**
     * Rows are appended in list order. Each one adds its initial selectCount to mCount, and mCount
     * is never reset, so building rows again on the same instance counts them again.
     */
    public void createSetView(ViewGroup parent, ArrayList<ActivitySet> set) {
        for (int i = 0; i < set.size(); i++) {
            parent.addView(createSetView(parent, set.get(i)));
        }
    }

    private View createSetView(ViewGroup parent, ActivitySet set) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_set_item, parent, false);
        TextView setNameTextView = (TextView) item.findViewById(R.id.set_name);
        setNameTextView.setText(set.getName());
        TextView setPriceTextView = (TextView) item.findViewById(R.id.set_price);
        setPriceTextView.setText(SpanUtil.toSpannablePrice(parent.getContext(), 10, 12,
                set.getPrice()));

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.set = set;
        // Preselected sets are reported to the listener as additions at build time, so the
        // listener sees the same totals as mCount.
        mCount += set.getSelectCount();
        if (mOnSelectCountChangeListener != null && set.getSelectCount() > 0) {
            mOnSelectCountChangeListener.onSetSelectCountChange(set, true, set.getSelectCount());
        }
        viewHolder.setCountText = (TextView) item.findViewById(R.id.set_count);
        viewHolder.remove = (ImageView) item.findViewById(R.id.count_remove_one);
        viewHolder.add = (ImageView) item.findViewById(R.id.count_add_one);
        viewHolder.remove.setOnClickListener(mOnClickListener);
        viewHolder.add.setOnClickListener(mOnClickListener);
        viewHolder.remove.setTag(viewHolder);
        viewHolder.add.setTag(viewHolder);

        viewHolder.setCountText.setText(String.valueOf(set.getSelectCount()));
        // A set at zero starts with the minus button and count hidden and the light plus icon, the
        // same state the remove animation ends in.
        if (set.getSelectCount() == 0) {
            viewHolder.remove.setVisibility(View.INVISIBLE);
            viewHolder.setCountText.setVisibility(View.INVISIBLE);
            viewHolder.add.setImageResource(R.drawable.ic_plus_lemo_light);
        }

        return item;
    }

    public interface OnSetSelectCountChangeListener {
        void onSetSelectCountChange(ActivitySet set, boolean add, int selectCount);
    }

    /**
     * The tag on both buttons is the row's ViewHolder, which lets one listener serve every row.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            boolean add = true;
            int setCount = viewHolder.set.getSelectCount();

            if (v.getId() == R.id.count_remove_one) {
                AnalyticalProxy.onEvent(v.getContext(), "35");
                add = false;
                mCount -= 1;
                setCount -= 1;
                // At zero the minus button is disabled while it animates out (fade, rotate to 270
                // degrees, slide 150 px right over 250 ms), so repeated taps cannot push the count
                // below zero.
                if (setCount == 0) {
                    v.setEnabled(false);
                    viewHolder.setCountText.setVisibility(View.INVISIBLE);
                    YoYo.with(new BaseViewAnimator() {
                        @Override
                        protected void prepare(View target) {
                            getAnimatorAgent().playTogether(
                                    ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                                    ObjectAnimator.ofFloat(target, "rotation", 0, 270),
                                    Glider.glide(Skill.CircEaseIn, getDuration(),
                                            ObjectAnimator.ofFloat(target, "translationX", 0, 150))
                            );
                        }
                    }).duration(250).withListener(new SimpleAnimatorListener() {
                        // End and cancel do the same cleanup, so the button is re-enabled and
                        // hidden even when the animation is interrupted.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            viewHolder.remove.setVisibility(View.INVISIBLE);
                            viewHolder.add.setImageResource(R.drawable.ic_plus_lemo_light);
                            v.setEnabled(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            viewHolder.remove.setVisibility(View.INVISIBLE);
                            viewHolder.add.setImageResource(R.drawable.ic_plus_lemo_light);
                            v.setEnabled(true);
                        }
                    }).playOn(viewHolder.remove);

                } else {
                    viewHolder.setCountText.setText(String.valueOf(setCount));
                }

                // After any decrement the add button is made visible again.
                if (viewHolder.add.getVisibility() != View.VISIBLE) {
                    viewHolder.add.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.count_add_one) {
                // Uses equality, so the cap holds only as long as mCount never goes beyond
                // MaxCount. For example, with MaxCount 5 and five units chosen across all sets, a
                // tap shows a toast and changes nothing.
                if (mCount == MaxCount) {
                    ToastUtil.showToast(v.getContext().getString(R.string.buy_count_out_of_range_tip_message));
                    return;
                }
                AnalyticalProxy.onEvent(v.getContext(), "34");
                // Per-set limit: an add is refused once setCount reaches getBuyCount. For example,
                // with buyCount 2 and one unit chosen, the tap raises the count to 2 and the toast
                // at the end of this branch appears, and the next tap is refused.
                if (viewHolder.set.getActivityBuyCountBean() != null) {
                    if (setCount >= viewHolder.set.getActivityBuyCountBean().getBuyCount()) {
                        ToastUtil.showToast(v.getContext().getString(R.string.buy_set_count_out_of_range_tip_message,
                                viewHolder.set.getActivityBuyCountBean().getLimitCount()));
                        return;
                    }
                }
                add = true;
                mCount += 1;
                setCount += 1;
                // Going from 0 to 1 plays the reverse animation to bring the minus button back,
                // and the count text and normal plus icon are restored only once it ends or is
                // cancelled.
                if (setCount == 1) {
                    viewHolder.remove.setVisibility(View.VISIBLE);
                    YoYo.with(new BaseViewAnimator() {
                        @Override
                        protected void prepare(View target) {
                            getAnimatorAgent().playTogether(
                                    ObjectAnimator.ofFloat(target, "alpha", 0.1f, 1),
                                    ObjectAnimator.ofFloat(target, "rotation", 270, 0),
                                    Glider.glide(Skill.CircEaseIn, getDuration(),
                                            ObjectAnimator.ofFloat(target, "translationX", 150, 0))
                            );
                        }
                    }).duration(250).withListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            viewHolder.setCountText.setVisibility(View.VISIBLE);
                            viewHolder.add.setImageResource(R.drawable.ic_plus);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            viewHolder.setCountText.setVisibility(View.VISIBLE);
                            viewHolder.add.setImageResource(R.drawable.ic_plus);
                        }
                    }).playOn(viewHolder.remove);
                }
                viewHolder.setCountText.setText(String.valueOf(setCount));

                if (viewHolder.set.getActivityBuyCountBean() != null) {
                    if (setCount == viewHolder.set.getActivityBuyCountBean().getBuyCount()) {
                        ToastUtil.showToast(v.getContext().getString(R.string.buy_set_count_out_of_range_tip_message,
                                viewHolder.set.getActivityBuyCountBean().getLimitCount()));
                    }
                }
            }
            // Early returns above skip this, so refused adds never change the set or notify the
            // listener. Otherwise the new count is stored on the ActivitySet itself and reported
            // with its direction.
            viewHolder.set.setSelectCount(setCount);
            viewHolder.setCountText.setText(String.valueOf(setCount));
            if (mOnSelectCountChangeListener != null) {
                mOnSelectCountChangeListener.onSetSelectCountChange(viewHolder.set, add, setCount);
            }
        }
    };

    /**
     * Holds the views and the ActivitySet for one row, shared between both buttons through their
     * tags.
     */
    static class ViewHolder {
        TextView setCountText;
        ImageView remove;
        ImageView add;
        ActivitySet set;
    }
}
