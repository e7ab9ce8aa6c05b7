/*
 * Builds the top of the activity detail page: a picture banner with title, view count, sale info
 * and price, followed by the view from ActivityExtraMainInfoController. Content is drawn only when
 * a detail result tagged with the host's hash code succeeds. Each such result clears mRoot and
 * rebuilds both parts. Picking a date in the date selector requests that date's activity details
 * with the same tag and shows progress, so the answer comes back through the same handler. Flags
 * from the arguments set history mode, the overdue state, whether the date can be changed, and
 * chat.
 */
package com.acme.travelbox.fragment.activityDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.PriceDateBean;
import com.acme.travelbox.controller.ActivityDetailBannerController;
import com.acme.travelbox.controller.ActivityDetailsController;
import com.acme.travelbox.controller.ActivityExtraMainInfoController;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.widget.DateSelectorWindow;
import com.acme.travelbox.widget.PriceExplainWebDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Acts as the click listener only for the price-explanation view.
 */
public class ActivityDetailHeaderFragment extends LoadingFragment implements View.OnClickListener {
    private String mActivityId;
    private String mCouponId;
    private ViewGroup mRoot;
    private ActivityDetailBannerController mActivityDetailBannerController;
    private ActivityExtraMainInfoController mActivityExtraMainInfoController;
    private ActivityDetailsController activityDetailsController;
    /**
     * History mode hides the price and count area and the sale info.
     */
    private boolean history;
    private boolean isOverDue;
    private boolean canChangeDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDetailsController = new ActivityDetailsController();
        history = getArguments().getBoolean("isHistory", false);
        mActivityId = getArguments().getString("activityId");
        mCouponId = getArguments().getString("couponId");
        isOverDue = getArguments().getBoolean("isoverdue");
        // Changing the date is allowed by default when the argument is absent.
        canChangeDate = getArguments().getBoolean("changActivityDate", true);
        // The controller gets the launch id, coupon and flags here; its activity id is updated
        // later from each result.
        mActivityExtraMainInfoController = new ActivityExtraMainInfoController(getActivity(), mActivityId, mCouponId, isOverDue, new DateSelectorWindow.OnDateSelectedListener() {
            @Override
            public void onDateSelected(PriceDateBean day) {
                // Reload the details of the activity belonging to the chosen date
                String activityId = day.getActivityId();
                // Tagged with the host hash code, so this fragment and the sibling fragments that
                // check the same tag all refresh from the response.
                activityDetailsController.getActivityDetails(activityId, 3, hashCode);
                ((BaseActivity) getActivity()).showProgress("", false);
            }
        }, history, canChangeDate);
        // Chat stays enabled unless the arguments turn it off.
        mActivityExtraMainInfoController.setChatEnable(getArguments().getBoolean("chatEnable", true));
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root element in XML are not
        // applied.
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_activity_detail_header, null, false);
        return mRoot;
    }

    private String hashCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The banner controller exists only after a result has been drawn, which is why both
        // controllers are null-checked before they are cleared.
        if (mActivityDetailBannerController != null) {
            mActivityDetailBannerController.clear();
        }
        if (mActivityExtraMainInfoController != null) {
            mActivityExtraMainInfoController.clear();
        }
    }

    private void updateView(ActivityDetailBean bean) {
        // Each result replaces the whole content: the picture header first, then the extra info
        // view.
        if (mRoot.getChildCount() > 0)
            mRoot.removeAllViews();
        mRoot.addView(createPicsView(bean));
        // The extra info view is rebuilt from the new bean on every result.
        mRoot.addView(mActivityExtraMainInfoController.createView(bean));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        if (hashCode.equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                // The id comes from the response, because picking a date can switch to a different
                // activity.
                mActivityId = event.getResponse().getActibaseinfoid();
                if (mActivityExtraMainInfoController != null) {
                    mActivityExtraMainInfoController.setActivityId(mActivityId);
                }
                updateView(event.getResponse());
                setLoading(false);
            }
        }
    }

    public View createPicsView(ActivityDetailBean bean) {
        // Inflated with a null parent; updateView adds it to mRoot afterwards.
        View parent = getActivity().getLayoutInflater().inflate(R.layout.activity_detail_pic_header, null, false);
        // Each call creates a new banner controller and clears the previous one. The field holds
        // the one for the latest view, and onDestroy clears that one.
        if (mActivityDetailBannerController != null) {
            mActivityDetailBannerController.clear();
        }
        mActivityDetailBannerController = new ActivityDetailBannerController(parent, bean.getPics());
        TextView mTitle = (TextView) parent.findViewById(R.id.travel_title);
        mTitle.setText(bean.getDesc());
        TextView mFavorCount = (TextView) parent.findViewById(R.id.favor_count);
        // The view count is converted to a string before it goes into the format.
        mFavorCount.setText(getString(R.string.format_favor, String.valueOf(bean.getViewsum())));
        View mPriceExplain = parent.findViewById(R.id.price_detail);
        // Price type "3" shows the price-explanation entry and a min/max price pair; any other
        // type shows a single price.
        mPriceExplain.setVisibility("3".equals(bean.getPriceType()) ? View.VISIBLE : View.GONE);
        // The explanation text is stored on the view's tag and read back in onClick.
        mPriceExplain.setTag(bean.getPriceExplain());
        mPriceExplain.setOnClickListener(this);
        // Orders status "3" hides the count selector even in history mode.
        if (bean.getOrdersStatus().equals("3")) {
            parent.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }
        // In history mode the price area and the sale line are hidden, and no price text is built.
        if (history) {
            parent.findViewById(R.id.price_and_num_selector_parent).setVisibility(View.GONE);
            parent.findViewById(R.id.activity_sale_info).setVisibility(View.GONE);
        } else {
            TextView mActivityBuyNumInfoTextView = (TextView) parent.findViewById(R.id.activity_sale_info);
            // The sale line shows the remaining places when the activity limits people, and the
            // no-limit text otherwise.
            if (bean.hasPeopleLimit()) {
                mActivityBuyNumInfoTextView.setText(getString(R.string.activity_details_remaining_count, bean.getRemainingCount()));
            } else {
                mActivityBuyNumInfoTextView.setText(getString(R.string.activity_details_count_no_limit));
            }
            TextView mPriceTextView = (TextView) parent.findViewById(R.id.price);
            LinearLayout mTwoLayoutPrice = (LinearLayout) parent.findViewById(R.id.two_price);
            TextView mMinPriceTextView = (TextView) parent.findViewById(R.id.min_price);
            TextView mMaxPriceTextView = (TextView) parent.findViewById(R.id.max_price);
            if ("3".equals(bean.getPriceType())) {
                mPriceTextView.setVisibility(View.GONE);
                mTwoLayoutPrice.setVisibility(View.VISIBLE);
                // For the range, SpanUtil builds separate min and max spans for the two text
                // views.
                SpannableStringBuilder MinPriceBuilder = SpanUtil.createMinPrice(mPriceTextView.getContext(), bean.getMinPrice());
                final SpannableStringBuilder MaxPriceBuilder = SpanUtil.createMaxPrice(mPriceTextView.getContext(), bean.getMaxPrice());
                mMinPriceTextView.setText(MinPriceBuilder);
                mMaxPriceTextView.setText(MaxPriceBuilder);
            } else {
                mPriceTextView.setVisibility(View.VISIBLE);
                mTwoLayoutPrice.setVisibility(View.GONE);
                SpannableStringBuilder spanBulder = SpanUtil.toSpannablePrice(mPriceTextView.getContext(), 13, 25, bean.getPrice());
                if (bean.isSet()) {
                    // For a set, a suffix is appended, and only its last character gets a fixed
                    // 13sp size, converted to pixels for the display. For example, with a
                    // 6-character text after appending, the span covers index 5 to 6.
                    spanBulder.append(getActivity().getText(R.string.min_price));
                    spanBulder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())), spanBulder.length() - 1, spanBulder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mPriceTextView.setText(spanBulder);
            }

            // The count selector is always hidden when not in history mode, whatever the orders
            // status.
            parent.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }
        return parent;
    }

    @Override
    public void onClick(View v) {
        // The dialog shows the explanation string stored on the clicked view's tag, which
        // createPicsView sets.
        PriceExplainWebDialog dialog = new PriceExplainWebDialog(getContext(), (String) v.getTag());
        dialog.show();
    }
}
