/*
 * Binds one HomePageBean to a full-span card: the title, the remaining time as text and as a
 * CountDownTimerView, a picture, a row of label chips split from a comma-separated string, and a
 * price formatted by createPriceSpannableString. The label row is emptied and rebuilt on each bind
 * because the holder is reused across beans. Only the picture takes clicks: a tap logs event "7"
 * and opens ActivityDetailActivity for the bean read back from mExtra.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.util.CountDownTimerView;
import com.acme.travelbox.util.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FindQiangGouViewHolder extends FullSpanViewHolder implements View.OnClickListener {

    public SimpleDraweeView mFindFineLineImageView;
    public TextView mFindFineLineTitleTextView;
    public TextView mFindFineLinePriceTextView;
    public ImageView priceSign;
    public TextView tv_lefttime;
    public CountDownTimerView tv_lefttime_new;
    public LinearLayout tagContainer;
    private Context mContext;

    public FindQiangGouViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_find_activity, parent, false));
        mContext = context;
        mFindFineLineTitleTextView = (TextView) itemView.findViewById(R.id.find_activity_title);
        mFindFineLinePriceTextView = (TextView) itemView.findViewById(R.id.find_activity_price);
        tv_lefttime = (TextView) itemView.findViewById(R.id.tv_lefttime);
        tv_lefttime_new = (CountDownTimerView) itemView.findViewById(R.id.tv_lefttime_new);
        mFindFineLineImageView = (SimpleDraweeView) itemView.findViewById(R.id.listview_item_image);
        priceSign = (ImageView) itemView.findViewById(R.id.price_type);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
        mFindFineLineImageView.setOnClickListener(this);
    }

    @Override
    public void onUpdate(Object extra) {
        HomePageBean findFineLineBean = (HomePageBean) extra;
        mFindFineLineTitleTextView.setText(findFineLineBean.getName());
        // lefttime is formatted once as text and then parsed as a long for the countdown, so it
        // must be a decimal integer string or Long.parseLong throws NumberFormatException.
        tv_lefttime.setText(StrUtil.getTimeDiff(findFineLineBean.getLefttime()));

        tv_lefttime_new.setVisibility(View.VISIBLE);
        tv_lefttime_new.initLeftTime(Long.parseLong(findFineLineBean.getLefttime()));
        mFindFineLineImageView.setImageURI(Uri.parse(findFineLineBean.getPicurl()));

        String labelsText = findFineLineBean.getLabels();
        // Removes the chips left by a previously bound bean before this bean's labels are added.
        tagContainer.removeAllViews();
        if (!labelsText.equals("")) {
            // For example, "a,b" gives two chips, "a,," gives one because split drops trailing
            // empty strings, and "," gives none, which is why the length is checked.
            String[] labelNames = labelsText.split(",");
            if (labelNames.length > 0) {
                for (int i = 0; i < labelNames.length; i++) {
                    // Each chip is 16dp high, with an 11dp gap before every chip except the first;
                    // at density 2.0 that is 32px high with 22px gaps.
                    int labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
                    if (i != 0) {
                        params.leftMargin = margin;
                    }
                    // The chip is inflated with no parent, so its size comes only from the params
                    // set on the next line.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_label, null);
                    view.setLayoutParams(params);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    tv.setText(labelNames[i]);
                    tagContainer.addView(view);
                }
            }
        }
        // The price icon is hidden because the price text carries its own sign.
        priceSign.setVisibility(View.GONE);
        mFindFineLinePriceTextView.setText(createPriceSpannableString(mContext, findFineLineBean.getPrice(), false));
    }

    /**
     * Builds "￥" + price with spans at fixed offsets: the sign at 11sp, the price bold at 16sp
     * and, when isQiNeed is true, a one-character suffix at 12sp. For example, "199" gives "￥199",
     * with the sign over [0,1) and bold 16sp over [1,4). With isQiNeed it becomes "￥199起", and the
     * suffix span covers [4,5).
     */
    private SpannableStringBuilder createPriceSpannableString(Context context, String discountPrice, boolean isQiNeed) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String strDiscountPrice = "￥" + discountPrice;
        if (isQiNeed) {
            strDiscountPrice = strDiscountPrice + "起";
        }

        builder.append(strDiscountPrice);
        // AbsoluteSizeSpan takes pixels, so each sp size is first converted with the display
        // metrics.
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics())), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics())), 1, discountPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, discountPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isQiNeed) {
            builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics())), strDiscountPrice.length() - 1, strDiscountPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    @Override
    public void onClick(View v) {
        AnalyticalProxy.onEvent(mContext, "7");
        HomePageBean mHomePageBean = (HomePageBean) mExtra;
        // mExtra must hold this row's HomePageBean; null and 1 are passed to buildParams as fixed
        // arguments.
        mContext.startActivity(ActivityDetailActivity.buildParams(mContext, null, mHomePageBean.getGuid(), 1));
    }
}
