/*
 * Builds one editable row per traveller inside a given ViewGroup, up to a fixed total, and reads
 * the entered name, phone and identity back into OrderMemberInfo objects. The constructor
 * registers on EventBus and queues a background job; the result event sets the need* flags. Those
 * flags decide the "(选填)" hints and which checks validCheck applies. Each row's tag is its
 * ViewHolder, and each EditText's tag is its error view, which validCheck, the focus listener and
 * setDataOfPosition show or hide. Rows are removed only after a collapse animation ends, and every
 * add or removal reports counts to the optional listener; clear must be called to unregister.
 */
package com.acme.travelbox.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.GetLinkmanInputItemRequest;
import com.acme.travelbox.dao.InputItemDao;
import com.acme.travelbox.event.GetLinkmanInputItemResultEvent;
import com.acme.travelbox.job.GetLinkmanInputItemJob;
import com.acme.travelbox.util.StrUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmMemberInfoController {

    /**
     * 用于填写游客信息，包括添加/删除/获取Member信息
     */

    private boolean needIdentity;
    /**
     * The need* flags start false, so until the input-item event arrives every field counts as
     * optional. In that state hints show the optional marker, and validCheck skips the identity
     * checks and the missing-phone check.
     */
    private boolean needName;
    private boolean needPhone;
    private boolean needGender;
    private boolean needComment;
    /**
     * The listener receives (index of last row, row count, remaining slots); for example, total 3
     * with 2 rows gives (1, 2, 1).
     */
    private OnMemberCountChangeListener mOnMemberCountChangeListener;
    private String mActivityId;

    /**
     * This is kept as each row's tag. getAllMember and getMember write the EditText text into
     * orderMemberInfo and return that same instance.
     */
    private static class ViewHolder {
        EditText name;
        EditText phone;
        EditText identity;
        OrderMemberInfo orderMemberInfo;
    }

    private final ViewGroup mParent;
    private final int mTotalCount;

    public interface OnMemberCountChangeListener {
        //最后一个成员index，当前成员数量，剩余成员数量
        void onMemberCountChange(int lastMemberIndex, int totalMemberCount, int remainCount);
    }

    /**
     * Registration happens before the job is queued so its result event is not missed. mTotalCount
     * is set before addMember because addMember compares the row count against it. With totalCount
     * 0 no row is ever added, since the count already equals the total.
     */
    public OrderConfirmMemberInfoController(String activityId, ViewGroup membersParent, int totalCount) {
        mParent = membersParent;
        mActivityId = activityId;
        EventBus.getDefault().register(this);
        GetLinkmanInputItem();
        mTotalCount = totalCount;
        if (mTotalCount > 0) {
            addMember();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetLinkmanInputItemResultEvent(GetLinkmanInputItemResultEvent event) {
        // Only a result with state 0 and response status "0" changes the flags; any other result
        // leaves them as they were.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            InputItemDao inputItemDao = event.getResponse();
            String showType = inputItemDao.getShowType();
            judgeLinmanInput(showType);
        }
    }

    /**
     * Each digit found anywhere in showType turns on one flag; for example, "13" sets needName and
     * needPhone. Flags are only ever set here, so a later event can add requirements but never
     * drop them.
     */
    private void judgeLinmanInput(String showType) {
        if (showType.contains("1")) {
            //姓名
            needName = true;
        }
        if (showType.contains("2")) {
            //身份证
            needIdentity = true;
        }
        if (showType.contains("3")) {
            //电话
            needPhone = true;
        }
        if (showType.contains("4")) {
            //性别
            needGender = true;
        }
        if (showType.contains("5")) {
            //备注
            needComment = true;
        }

        //更改hint
        for (int i = 0; i < mParent.getChildCount(); i++) {
            View view = mParent.getChildAt(i);
            // Every existing row's hints change here. Rows added later take their hints from the flags
            // in addMember.
            EditText id = (EditText) view.findViewById(R.id.id);
            EditText name = (EditText) view.findViewById(R.id.name);
            EditText phone = (EditText) view.findViewById(R.id.phone);
            name.setHint(needName ? "" : "(选填)");
            phone.setHint(needPhone ? "" : "(选填)");
            id.setHint(needIdentity ? "" : "(选填)");
        }
    }

    /**
     * The constructor's EventBus registration keeps this controller receiving events until this is
     * called.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    private void GetLinkmanInputItem() {
        GetLinkmanInputItemRequest request = new GetLinkmanInputItemRequest();
        request.setActiId(mActivityId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetLinkmanInputItemJob(request));
    }

    public void addMember() {
        addMember(-1, new OrderMemberInfo());
    }

    public void addMember(OrderMemberInfo orderMemberInfo) {
        addMember(-1, orderMemberInfo);
    }

    /**
     * An index of -1, or any index at or past the row count, appends the row. With two rows, index
     * 0 inserts at the top and index 5 goes to the end. Nothing happens once the row count equals
     * mTotalCount.
     */
    public void addMember(int index, OrderMemberInfo orderMemberInfo) {
        if (mParent.getChildCount() != mTotalCount) {
            View cell = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_order_confirm_member_info, mParent, false);
            // The click listener deletes the button's parent, so the remove button must sit
            // directly in the row's root view.
            cell.findViewById(R.id.remove).setOnClickListener(mOnClickListener);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.orderMemberInfo = orderMemberInfo;
            viewHolder.identity = (EditText) cell.findViewById(R.id.id);
            viewHolder.name = (EditText) cell.findViewById(R.id.name);
            viewHolder.phone = (EditText) cell.findViewById(R.id.phone);

            viewHolder.name.setText(orderMemberInfo.getName());
            viewHolder.identity.setText(orderMemberInfo.getIdentity());
            viewHolder.phone.setText(orderMemberInfo.getPhone());


            viewHolder.name.setEnabled(true);
            viewHolder.identity.setEnabled(true);
            viewHolder.phone.setEnabled(true);
            viewHolder.name.setOnFocusChangeListener(mOnFocusChangeListener);
            viewHolder.identity.setOnFocusChangeListener(mOnFocusChangeListener);
            viewHolder.phone.setOnFocusChangeListener(mOnFocusChangeListener);
            viewHolder.name.setTag(cell.findViewById(R.id.error_for_name));
            viewHolder.identity.setTag(cell.findViewById(R.id.error_for_identity));
            viewHolder.phone.setTag(cell.findViewById(R.id.error_for_phone));
            cell.setTag(viewHolder);
            if (index < mParent.getChildCount()) {
                mParent.addView(cell, index);
            } else {
                mParent.addView(cell);
            }

            // Going from one row to two reveals the first row's remove button, and going back to
            // one hides it, so a single remaining row cannot be removed. Other counts leave the
            // buttons as they are.
            if (mParent.getChildCount() == 2) {
                //多余1个时，每一行均可删除
                mParent.getChildAt(0).findViewById(R.id.remove).setVisibility(View.VISIBLE);
            } else if (mParent.getChildCount() == 1) {
                mParent.getChildAt(0).findViewById(R.id.remove).setVisibility(View.GONE);
            }
            // With total 4 and three rows after this add, the listener gets (2, 3, 1).
            if (mOnMemberCountChangeListener != null) {
                mOnMemberCountChangeListener.onMemberCountChange(mParent.getChildCount() - 1, mParent.getChildCount(), mTotalCount - mParent.getChildCount());
            }
            // Hints come from the current flags. Rows added before the input-item event arrives
            // keep the optional marker until judgeLinmanInput rewrites them.
            viewHolder.name.setHint(needName ? "" : "(选填)");
            viewHolder.phone.setHint(needPhone ? "" : "(选填)");
            viewHolder.identity.setHint(needIdentity ? "" : "(选填)");
        }
    }

    /**
     * Copies every row's current text into that row's OrderMemberInfo and returns those objects in
     * row order. A row that is still collapsing is included, because removal waits for the
     * animation to end.
     */
    public List<OrderMemberInfo> getAllMember() {
        List<OrderMemberInfo> orderMemberInfos = new ArrayList<>();
        for (int i = 0; i < mParent.getChildCount(); i++) {
            ViewHolder viewHolder = (ViewHolder) mParent.getChildAt(i).getTag();
            viewHolder.orderMemberInfo.setIdentity(viewHolder.identity.getText().toString());
            viewHolder.orderMemberInfo.setName(viewHolder.name.getText().toString());
            viewHolder.orderMemberInfo.setPhone(viewHolder.phone.getText().toString());
            orderMemberInfos.add(viewHolder.orderMemberInfo);
        }
        return orderMemberInfos;
    }

    public OrderMemberInfo getMember(int position) {
        ViewHolder viewHolder = (ViewHolder) mParent.getChildAt(position).getTag();
        viewHolder.orderMemberInfo.setIdentity(viewHolder.identity.getText().toString());
        viewHolder.orderMemberInfo.setName(viewHolder.name.getText().toString());
        viewHolder.orderMemberInfo.setPhone(viewHolder.phone.getText().toString());
        return viewHolder.orderMemberInfo;
    }

    /**
     * A row being collapsed still counts against the total until its animation ends.
     */
    public int getRemainCount() {
        return mTotalCount - mParent.getChildCount();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.remove) {
                // Disabling the button first stops a second tap from starting another collapse on
                // the same row while the animation runs.
                v.setEnabled(false);
                deleteCell((View) v.getParent());
            }
        }
    };

    /**
     * The row stays a child until onAnimationEnd. The count, the remove-button visibility and the
     * listener are therefore updated only after the collapse finishes.
     */
    private void deleteCell(final View v) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                mParent.removeView(v);
                if (mParent.getChildCount() == 1) {
                    mParent.getChildAt(0).findViewById(R.id.remove).setVisibility(View.GONE);
                }
                if (mOnMemberCountChangeListener != null) {
                    mOnMemberCountChangeListener.onMemberCountChange(mParent.getChildCount() - 1, mParent.getChildCount(), mTotalCount - mParent.getChildCount());
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };

        collapse(v, al);
    }

    private void collapse(final View v, Animation.AnimationListener al) {
        // Each frame sets the height to the measured height minus the elapsed share; for example,
        // 200 px at interpolatedTime 0.25 becomes 150 px. The final frame hides the view instead.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        // After 100 ms the listener fires, and it is the listener that actually removes the row.
        anim.setDuration(100);
        v.startAnimation(anim);
    }

    /**
     * Walks the rows top to bottom and stops at the first failure, showing that field's error view
     * and returning false. Name is checked even when needName is false. Identity must be present
     * and well-formed only when needIdentity is set. A non-empty phone must pass the mobile check,
     * while an empty one fails only when needPhone is set. Finally, no two rows may share a
     * non-empty identity.
     */
    public boolean validCheck() {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < mParent.getChildCount(); i++) {
            View child = mParent.getChildAt(i);
            ViewHolder viewHolder = (ViewHolder) child.getTag();
            if (viewHolder.name.getText().length() == 0) {
                viewHolder.name.requestFocus();
                ((View) viewHolder.name.getTag()).setVisibility(View.VISIBLE);
                return false;
            }
            if (needIdentity && viewHolder.identity.getText().length() == 0) {
                // No text is set here, so the error view shows whatever message it last held.
                viewHolder.identity.requestFocus();
                ((View) viewHolder.identity.getTag()).setVisibility(View.VISIBLE);
                return false;
            }
            if (needIdentity && !StrUtil.isIdNumber(viewHolder.identity.getText().toString())) {
                viewHolder.identity.requestFocus();
                ((View) viewHolder.identity.getTag()).setVisibility(View.VISIBLE);
                TextView tv = (TextView) viewHolder.identity.getTag();
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.order_confirm_identity_error);
                return false;
            }
            if (viewHolder.phone.getText().length() == 0 || !StrUtil.isMobileNo(viewHolder.phone.getText().toString())) {
                if (viewHolder.phone.getText().length() != 0) {
                    viewHolder.phone.requestFocus();
                    ((TextView) viewHolder.phone.getTag()).setText(R.string.order_confirm_phone_format_error);
                    ((TextView) viewHolder.phone.getTag()).setVisibility(View.VISIBLE);
                    return false;
                } else {
                    // An empty phone passes unless needPhone is set. This branch shows the
                    // missing-phone text without moving focus.
                    if (needPhone) {
                        TextView tv = (TextView) viewHolder.phone.getTag();
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(R.string.order_confirm_phone_lack_error);
                        return false;
                    }
                }

            }
            // Empty identities are never treated as duplicates. With rows "A", "" and "A", the
            // third row fails with the repeat message.
            String identityText = viewHolder.identity.getText().toString();
            if (identityText.length() == 0 || !idList.contains(identityText)) {
                idList.add(identityText);
            } else {
                viewHolder.identity.requestFocus();
                TextView tv = (TextView) viewHolder.identity.getTag();
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.order_confirm_identity_repeat);
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the current counts at once, so the listener passed in must not be null.
     */
    public void setOnMemberCountChangeListener(OnMemberCountChangeListener onMemberCountChangeListener) {
        mOnMemberCountChangeListener = onMemberCountChangeListener;
        mOnMemberCountChangeListener.onMemberCountChange(mParent.getChildCount() - 1, mParent.getChildCount(), mTotalCount - mParent.getChildCount());
    }

    public int getCount() {
        return mParent.getChildCount();
    }

    /**
     * Replaces the row's OrderMemberInfo, so later reads fill the new object. Each error view is
     * shown only for an empty name, a non-empty identity that fails the ID check, or a non-empty
     * phone that fails the mobile check. The error texts themselves are left unchanged.
     */
    public void setDataOfPosition(int position, OrderMemberInfo orderMemberInfo) {
        View child = mParent.getChildAt(position);
        ViewHolder viewHolder = (ViewHolder) child.getTag();
        viewHolder.orderMemberInfo = orderMemberInfo;
        viewHolder.name.setText(orderMemberInfo.getName());
        viewHolder.phone.setText(orderMemberInfo.getPhone());
        viewHolder.identity.setText(orderMemberInfo.getIdentity());

        viewHolder.name.setEnabled(true);
        viewHolder.identity.setEnabled(true);
        viewHolder.phone.setEnabled(true);
        ((TextView) viewHolder.name.getTag()).setVisibility(TextUtils.isEmpty(orderMemberInfo.getName()
        ) ? View.VISIBLE : View.GONE);
        ((TextView) viewHolder.identity.getTag()).setVisibility(TextUtils.isEmpty(orderMemberInfo.getIdentity()) || StrUtil.isIdNumber(orderMemberInfo.getIdentity()) ? View.GONE : View.VISIBLE);
        ((TextView) viewHolder.phone.getTag()).setVisibility(TextUtils.isEmpty(orderMemberInfo.getPhone()) || StrUtil.isMobileNo(orderMemberInfo.getPhone()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike getAllMember, this does not copy EditText text into the objects. It returns only the
     * rows whose OrderMemberInfo has a non-empty id, in row order.
     */
    public ArrayList<OrderMemberInfo> getAllServeOrderMember() {
        ArrayList<OrderMemberInfo> serveOrderMember = new ArrayList<>();
        for (int i = 0; i < mParent.getChildCount(); i++) {
            ViewHolder viewHolder = (ViewHolder) mParent.getChildAt(i).getTag();
            if (!TextUtils.isEmpty(viewHolder.orderMemberInfo.getId())) {
                serveOrderMember.add(viewHolder.orderMemberInfo);
            }
        }
        return serveOrderMember;
    }

    /**
     * Gaining focus hides the field's error view. Losing focus validates only that field: identity
     * must pass the ID check and match no other row's identity text, name must be non-empty, and
     * phone may be empty or must pass the mobile check.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView textView = (TextView) v.getTag();
            if (!hasFocus) {
                EditText editText = (EditText) v;
                boolean isValid = false;
                if (v.getId() == R.id.id) {
                    isValid = StrUtil.isIdNumber(editText.getText().toString());
                    if (isValid) {
                        int childCount = mParent.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = mParent.getChildAt(i);
                            ViewHolder viewHolder = (ViewHolder) child.getTag();
                            // The reference comparison skips the field being checked; a third row
                            // holding row one's number is marked as repeated.
                            if (viewHolder.identity != v) {
                                if (viewHolder.identity.getText().toString().equals(editText.getText().toString())) {
                                    isValid = false;
                                    textView.setText(R.string.order_confirm_identity_repeat);
                                    break;
                                }
                            }
                        }
                    } else {
                        textView.setText(R.string.order_confirm_identity_error);
                    }
                } else if (v.getId() == R.id.name) {
                    isValid = !TextUtils.isEmpty(editText.getText().toString());
                } else if (v.getId() == R.id.phone) {
                    isValid = editText.getText().length() == 0 || StrUtil.isMobileNo(editText.getText().toString());
                }
                textView.setVisibility(isValid ? View.GONE : View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    };
}
