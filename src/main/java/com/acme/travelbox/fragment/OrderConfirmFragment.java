/*
 * Confirms an order for an activity whose details arrive as fragment arguments. When the activity
 * needs person info, member forms are shown; otherwise a count picker is shown. Either controller
 * reports count changes to onMemberCountChange, which redraws the count, the remaining count and
 * the total price. The create button starts an order through CreateOrderController and shows a
 * progress dialog. The outcome comes back as a CreateOrderResultEvent on EventBus and leads either
 * to PayActivity or to PayResultActivity. Request code 1000 carries members picked in
 * AddMemberActivity, and 1001 marks the return from payment.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.AddMemberActivity;
import com.acme.travelbox.activity.PayActivity;
import com.acme.travelbox.activity.PayResultActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityBuyCountBean;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.controller.CreateOrderController;
import com.acme.travelbox.controller.OrderConfirmMemberInfoController;
import com.acme.travelbox.controller.OrderCountController;
import com.acme.travelbox.controller.SimpleActivityInfoController;
import com.acme.travelbox.event.CreateOrderResultEvent;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.utils.EaseUserUtils;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderConfirmFragment extends LoadingFragment implements View.OnClickListener, OrderConfirmMemberInfoController.OnMemberCountChangeListener {
    private View mAddMemberView;
    private View mQuickAddView;
    private TextView mCountTv;
    private TextView mPriceTv;

    private ScrollView mScrollView;
    private ActivityDetailBean mActivityDetailBean;
    private String mActivityId;
    private TextView mCreateOrderView;
    private OrderConfirmMemberInfoController mOrderConfirmMemberInfoController;
    /**
     * The default of 10 is always overwritten in onCreate by the activity's remaining count.
     */
    private int mTotalLeftCount = 10;
    private TextView mLeftCountTv;
    private ArrayList<OrderMemberInfo> mMembersInfo;
    private double mPrice;
    /**
     * Formats totals to two decimals, for example 3 × 99.5 gives "298.50".
     */
    private DecimalFormat mPriceFormatter = new DecimalFormat("0.00");
    private boolean mNeedMemberInfo;
    private ActivityBuyCountBean mBuyCountBean;
    private TextView mPriceTip;
    private OrderCountController mOrderCountController;
    private SimpleActivityInfoController mSimpleActivityInfoController;
    private Dialog mProgressDialog;
    private CreateOrderController mCreateOrderController;

    /**
     * buyCountBean is optional. When it is omitted, the key is absent and onCreate reads null,
     * which means only the remaining count caps the order size.
     */
    public static OrderConfirmFragment createInstance(String activityId, ActivityDetailBean activityDetailBean, ActivityBuyCountBean buyCountBean) {
        OrderConfirmFragment orderConfirmFragment = new OrderConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable("activityDetailBean", activityDetailBean);
        args.putString("activityId", activityId);
        if (buyCountBean != null) {
            args.putSerializable("buyCountBean", buyCountBean);
        }
        orderConfirmFragment.setArguments(args);
        return orderConfirmFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityDetailBean = (ActivityDetailBean) getArguments().getSerializable("activityDetailBean");
        mActivityId = getArguments().getString("activityId");
        // The remaining count and the price are numeric strings. A non-numeric value makes
        // parseInt or parseDouble throw here, and fragment creation fails.
        mTotalLeftCount = Integer.parseInt(mActivityDetailBean.getRemainingCount());
        mPrice = Double.parseDouble(mActivityDetailBean.getPrice());
        mNeedMemberInfo = mActivityDetailBean.needPersonInfo();
        mBuyCountBean = (ActivityBuyCountBean) getArguments().getSerializable("buyCountBean");
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, and so the set of views looked up below, follows mNeedMemberInfo. In count
        // mode the member views and mOrderConfirmMemberInfoController stay null, and in member
        // mode mOrderCountController stays null.
        View content = inflater.inflate(mNeedMemberInfo ? R.layout.fragment_order_confirm : R.layout.fragment_order_count_confirm, container, false);
        mCreateOrderView = (TextView) content.findViewById(R.id.create_order);
        mCreateOrderView.setOnClickListener(this);
        mCountTv = (TextView) content.findViewById(R.id.member_count);
        mLeftCountTv = (TextView) content.findViewById(R.id.left_count);
        mPriceTv = (TextView) content.findViewById(R.id.price);
        mScrollView = (ScrollView) content.findViewById(R.id.scrollView_content);
        mSimpleActivityInfoController = new SimpleActivityInfoController(content, mActivityDetailBean);
        if (mNeedMemberInfo) {
            mAddMemberView = content.findViewById(R.id.add_member);
            mQuickAddView = content.findViewById(R.id.action_quick_add_member);
            mQuickAddView.setOnClickListener(this);
            mAddMemberView.setOnClickListener(this);
            int maxCount;
            // maxCount is the smaller of the remaining count and the buy count. Example: remaining
            // 5 and buy count 3 give 3, and with no buy-count bean it is 5.
            if (mBuyCountBean != null) {
                if (mTotalLeftCount > mBuyCountBean.getBuyCount()) {
                    maxCount = mBuyCountBean.getBuyCount();
                } else {
                    maxCount = mTotalLeftCount;
                }
            } else {
                maxCount = mTotalLeftCount;
            }
            mOrderConfirmMemberInfoController = new OrderConfirmMemberInfoController(mActivityId,
                    (ViewGroup) content.findViewById(R.id.travel_members_info), maxCount);
            mOrderConfirmMemberInfoController.setOnMemberCountChangeListener(this);
        } else {
            mPriceTip = (TextView) content.findViewById(R.id.price_tips);
            // The price tip is shown only for price type "3".
            mPriceTip.setVisibility("3".equals(mActivityDetailBean.getPriceType()) ? View.VISIBLE : View.GONE);
            int maxCount;
            if (mBuyCountBean != null) {
                // Computes the same minimum as the member branch with the comparison reversed; on
                // a tie both branches pick the same number.
                if (mBuyCountBean.getBuyCount() > mTotalLeftCount) {
                    maxCount = mTotalLeftCount;
                } else {
                    maxCount = mBuyCountBean.getBuyCount();
                }
            } else {
                maxCount = mTotalLeftCount;
            }
            mOrderCountController = new OrderCountController(content, maxCount, mActivityDetailBean.getPayType());
            mOrderCountController.setOnMemberCountChangeListener(this);
        }
        mCreateOrderController = new CreateOrderController();
        return content;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All data came from the arguments, so no load is needed and the loading state is turned
        // off at once.
        setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOrderConfirmMemberInfoController != null) {
            mOrderConfirmMemberInfoController.clear();
        }
        // Cancels pending jobs under this tag so that none finishes after the fragment has
        // unregistered from EventBus.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_linkman_input_item_job_tag");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Two caps are checked in order, the remaining count first and then the buy count, and
        // each has its own toast. A new form is added only when the existing forms pass
        // validCheck.
        if (v == mAddMemberView) {
            AnalyticalProxy.onEvent(v.getContext(), "querenddtianjiachengyuan");
            if (mOrderConfirmMemberInfoController.getCount() >= mTotalLeftCount) {
                ToastUtil.showToast(v.getContext().getString(R.string.buy_count_out_of_range_tip_message));
                return;
            } else if (mBuyCountBean != null && mOrderConfirmMemberInfoController.getCount() >= mBuyCountBean.getBuyCount()) {
                ToastUtil.showToast(v.getContext().getString(R.string.buy_count_out_of_limit_count_tip_message));
                return;
            }
            AnalyticalProxy.onEvent(getActivity(), "tianjiachenyuan");
            if (mOrderConfirmMemberInfoController.validCheck()) {
                mOrderConfirmMemberInfoController.addMember();
                // Posting the scroll lets it run after the new form has been laid out, so the view
                // reaches the real bottom.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (v == mQuickAddView) {
            // Quick add checks only the remaining count before opening the picker. The buy-count
            // limit is handled below through the controller's remaining count.
            AnalyticalProxy.onEvent(v.getContext(), "querenddkuaisutianjia");
            if (mOrderConfirmMemberInfoController.getCount() >= mTotalLeftCount) {
                ToastUtil.showToast(v.getContext().getString(R.string.buy_count_out_of_range_tip_message));
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddMemberActivity.class);
            //检测最后一条是否有信息为空
            OrderMemberInfo orderMemberInfo = mOrderConfirmMemberInfoController.getMember(mOrderConfirmMemberInfoController.getCount() - 1);
            // A last form that lacks a name or an identity will be filled by the first picked
            // member, so one extra pick is allowed. Example: with 0 remaining and a blank last
            // form, maxCount becomes 1 and the picker opens.
            int maxCount = mOrderConfirmMemberInfoController.getRemainCount();
            if (TextUtils.isEmpty(orderMemberInfo.getName()) || TextUtils.isEmpty(orderMemberInfo.getIdentity())) {
                maxCount++;
            }
            // When nothing can be picked, a toast appears only if the buy-count limit is the
            // cause; otherwise the click does nothing.
            if (maxCount <= 0) {
                if (mBuyCountBean != null && mOrderConfirmMemberInfoController.getCount() >= mBuyCountBean.getBuyCount()) {
                    ToastUtil.showToast(v.getContext().getString(R.string.buy_count_out_of_limit_count_tip_message));
                    return;
                }
                return;
            }
            intent.putExtra("maxCount", maxCount);
            // The picker receives the controller's current members through getAllServeOrderMember
            // and returns its picks under "result" with request code 1000.
            intent.putParcelableArrayListExtra("orderMembers", mOrderConfirmMemberInfoController.getAllServeOrderMember());
            startActivityForResult(intent, 1000);
        } else if (v == mCreateOrderView) {
            AnalyticalProxy.onEvent(v.getContext(), "querendingdan");
            // Only member mode validates forms before ordering; count mode always proceeds.
            if (mNeedMemberInfo && !mOrderConfirmMemberInfoController.validCheck()) {
                return;
            }
            AnalyticalProxy.onEvent(getActivity(), "querendingdan");
            if (mNeedMemberInfo) {
                mMembersInfo = (ArrayList<OrderMemberInfo>) mOrderConfirmMemberInfoController.getAllMember();
            } else {
                mMembersInfo = new ArrayList<>();
            }
            // The order count is the number of member forms, or the picker's value in count mode.
            int count = mNeedMemberInfo ? mMembersInfo.size() : mOrderCountController.getCount();
            mProgressDialog = CProgressDialog.show(getActivity(), R.string.create_order_msg, false);
            // Pay type "0" maps to order type 0, "1" to 3 and "2" to 5. Any other pay type closes
            // the dialog without sending a request.
            if (mActivityDetailBean.getPayType().equals("0")) {
                mCreateOrderController.createOrder(mActivityId, count, 0, mMembersInfo, mActivityDetailBean.getShareUID());
                AnalyticalProxy.onEvent(getContext(), "lijigoumai");
            } else if (mActivityDetailBean.getPayType().equals("1")) {
                mCreateOrderController.createOrder(mActivityId, count, 3, mMembersInfo, mActivityDetailBean.getShareUID());
                AnalyticalProxy.onEvent(getContext(), "lijibaoming");
            } else if (mActivityDetailBean.getPayType().equals("2")) {
                mCreateOrderController.createOrder(mActivityId, count, 5, mMembersInfo, mActivityDetailBean.getShareUID());
                AnalyticalProxy.onEvent(getContext(), "mianfeicanjia");
            } else {
                //不支持
                mProgressDialog.cancel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateOrderResultEvent(CreateOrderResultEvent event) {
        // The dialog is closed before any branch, so it disappears on failure as well.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
        // Success requires both a state of 0 on the event and a status of "0" in the response.
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            // Paid orders go to payment under request code 1001, and the activity is later
            // finished in onActivityResult.
            if (mActivityDetailBean.getPayType().equals("0")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), PayActivity.class);
                event.getResponse().setActivityId(mActivityId);
                PayActivity.buildOrderParams(intent, event.getResponse());
                startActivityForResult(intent, 1001);
            } else {
                //报名成功
                Intent intent = new Intent();
                // For the other pay types no payment step is needed. A nickname record links the
                // current user to the activity's group, and the result screen opens with
                // PAY_SUCCESS. The host activity is then finished with RESULT_OK.
                intent.setClass(TravelboxApplication.getAppContext(), PayResultActivity.class);
                ChatGroupNickName nickname = new ChatGroupNickName();
                nickname.setGroupId(mActivityDetailBean.getHXGroupId());
                nickname.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
                nickname.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY);
                nickname.setGroupSourceId(mActivityId);
                nickname.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
                PayResultActivity.buildResultParams(intent, PayResultEvent.PAY_SUCCESS, "1", event.getResponse().getOrderId(), nickname);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            // Shows the event's own message when there is no response, and the server's message
            // otherwise.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picks are applied only when the picker returns RESULT_OK with data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            //添加信息
            ArrayList<OrderMemberInfo> memberInfos = data.getParcelableArrayListExtra("result");
            for (int i = 0; i < memberInfos.size(); i++) {
                // The first picked member fills the last form when that form is blank
                if (mOrderConfirmMemberInfoController.getCount() >= 1 && i == 0) {
                    int lastPosition = mOrderConfirmMemberInfoController.getCount() - 1;
                    OrderMemberInfo orderMemberInfo = mOrderConfirmMemberInfoController.getMember(lastPosition);
                    // This blank test needs name, identity and phone all empty, while the
                    // quick-add count check counts a form as blank if the name or identity alone
                    // is empty. A form with other data filled in gets the pick appended after it
                    // instead.
                    if (TextUtils.isEmpty(orderMemberInfo.getName()) && TextUtils.isEmpty(orderMemberInfo.getIdentity()) && TextUtils.isEmpty(orderMemberInfo.getPhone())) {
                        mOrderConfirmMemberInfoController.setDataOfPosition(lastPosition, memberInfos.get(i));
                    } else {
                        mOrderConfirmMemberInfoController.addMember(memberInfos.get(i));
                    }
                } else {
                    mOrderConfirmMemberInfoController.addMember(memberInfos.get(i));
                }
            }
        } else if (requestCode == 1001) {
            getActivity().finish();
        }
    }

    @Override
    public void onMemberCountChange(int countBefore, int count, int leftCount) {
        if (mCountTv != null) {
            mCountTv.setText(getString(R.string.member_count_format, count));
        }
        if (mLeftCountTv != null) {
            mLeftCountTv.setText(getString(R.string.left_count_format, leftCount));
        }
        mPriceTv.setText(SpanUtil.toSpannablePrice(TravelboxApplication.getAppContext(), 13, 16, mPriceFormatter.format(count * mPrice)));
    }
}
