/*
 * Builds the title header of an activity-details page from an ActivityDetailBean: description,
 * view count, cover picture, remaining places and price. The view can either replace the ListView
 * header through bindActivityMainInfo2ListView or be returned unattached through createView.
 * History mode hides the price and sale information, and the quantity selector stays hidden in
 * every path shown.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.util.SpanUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivityMainInfoController {
    private Activity mBindActivity;
    private View mMainInfoView;
    private ActivityDetailBean mDetailBean;
    /**
     * mHideCountSelectView is a constant true that is never read in this class.
     */
    private final boolean mHideCountSelectView = true;
    private View mMinusCount;
    private View mPlusCount;
    private EditText mCountEdit;

    private final boolean isHistoryMode;

    public ActivityMainInfoController(Activity pageContext, boolean history) {
        isHistoryMode = history;
        mBindActivity = pageContext;
    }

    /**
     * Removing the old header first keeps exactly one title header on the ListView across rebinds.
     */
    public void bindActivityMainInfo2ListView(ListView listView, ActivityDetailBean detailBean) {
        removeChild(listView);
        mMainInfoView = createMainInfoView(detailBean);
        listView.addHeaderView(mMainInfoView);
    }

    public void removeChild(ListView listView) {
        if (mMainInfoView != null) {
            listView.removeHeaderView(mMainInfoView);
            mMainInfoView = null;
        }
    }

    /**
     * The returned view is not stored in mMainInfoView, so removeChild will not detach it.
     */
    public View createView(ActivityDetailBean detailBean) {
        return createMainInfoView(detailBean);
    }

    /**
     * Returns -1 when there is no count field or it is empty; otherwise the text must parse as an
     * int, or Integer.parseInt throws.
     */
    public int getCount() {
        return mCountEdit == null || mCountEdit.length() == 0 ? -1 : Integer.parseInt(mCountEdit.getText().toString());
    }

    private View createMainInfoView(ActivityDetailBean detailBean) {
        mDetailBean = detailBean;
        View detailTitleHeader = mBindActivity.getLayoutInflater().inflate(
                R.layout.layout_travel_details_title, null, false);

        ((TextView) detailTitleHeader.findViewById(R.id.travel_title)).setText(detailBean.getDesc());

        ((TextView) detailTitleHeader.findViewById(R.id.favor_count)).setText(mBindActivity.getString(R.string.format_favor,
                String.valueOf(detailBean.getViewsum())));
        SimpleDraweeView imageView = (SimpleDraweeView) detailTitleHeader.findViewById(R.id.travel_pic);
        if (!TextUtils.isEmpty(detailBean.getPicurl())) {
            imageView.setImageURI(Uri.parse(detailBean.getPicurl()));
        }

        // getOrdersStatus must not be null, because equals is called on it. Status "3" hides the
        // quantity selector even in history mode.
        if (detailBean.getOrdersStatus().equals("3")) {
            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);

        }

        if (isHistoryMode) {
            //隐藏限制名额和价格
            detailTitleHeader.findViewById(R.id.price_and_num_selector_parent).setVisibility(View.GONE);
            detailTitleHeader.findViewById(R.id.activity_sale_info).setVisibility(View.GONE);
        } else {
            //设置剩余限制
            TextView mActivityBuyNumInfoTextView = (TextView) detailTitleHeader.findViewById(R.id.activity_sale_info);

            // The remaining count is formatted into the activity_details_remaining_count string
            // only when the bean reports a people limit.
            if (detailBean.hasPeopleLimit()) {
                //若有限制
                mActivityBuyNumInfoTextView.setText(mBindActivity.getString(R.string.activity_details_remaining_count,
                        detailBean.getRemainingCount()));
            } else {
                mActivityBuyNumInfoTextView.setText(mBindActivity.getString(R.string.activity_details_count_no_limit));
            }

            //设置价格
            TextView priceTextView = (TextView) detailTitleHeader.findViewById(R.id.price);
            // SpanUtil builds the styled price from the two sizes 13 and 25; for bundled
            // activities (isSet) the min_price suffix is then appended.
            SpannableStringBuilder spannableStringBuilder = SpanUtil.toSpannablePrice(priceTextView.getContext(),
                    13, 25, detailBean.getPrice());
            if (mDetailBean.isSet()) {
                spannableStringBuilder.append(mBindActivity.getText(R.string.min_price));
                // 13sp is converted to pixels. The span
                // covers only the last character of the appended min_price text.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) ( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        13, mBindActivity.getResources().getDisplayMetrics()))), spannableStringBuilder.length() - 1,
                        spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            priceTextView.setText(spannableStringBuilder);

            //隐藏数量选择控件
            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }
        return detailTitleHeader;
    }
}
