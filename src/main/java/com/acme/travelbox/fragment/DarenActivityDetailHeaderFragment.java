/*
 * Builds a static header for an expert activity from a detail object passed in the arguments, with
 * no network request. The three sections (title and price, start time with organizer and partners,
 * and introduction) are inflated separately and added in that order to one root view. A history
 * flag in the arguments hides the price, sale info and start-time arrow and changes the start-time
 * label. Taps on the organizer name and the partner row start other screens through intents.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.PartnerListActivity;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.PartnerBean;
import com.acme.travelbox.dao.DarenActivityDetailDao;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DarenActivityDetailHeaderFragment extends LoadingFragment {
    private String hashCode;
    private boolean isHistoryMode;
    private boolean canChangeDate = false;
    private String mActivityId;
    private ViewGroup mRoot;
    private DarenActivityDetailDao mDarenActivityDetailDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument keys: "isHistory" (default false), "activityId", and "activityDetail", which
        // holds the serialized detail object used by every section.
        isHistoryMode = getArguments().getBoolean("isHistory", false);
        mActivityId = getArguments().getString("activityId");
        mDarenActivityDetailDao = (DarenActivityDetailDao) getArguments().getSerializable("activityDetail");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_activity_detail_header, container, false);
        // Adds the sections in fixed order, which sets their top-to-bottom order on screen.
        mRoot.addView(createMainInfoView(mDarenActivityDetailDao));
        mRoot.addView(createExtraView(mDarenActivityDetailDao));
        mRoot.addView(createActivityDetailsInfo(getActivity(), mDarenActivityDetailDao));
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All data came with the arguments, so the loading state can be cleared once the activity
        // exists.
        setLoading(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View createMainInfoView(DarenActivityDetailDao bean) {
        // Inflated with a null parent and later added to mRoot in createContentView.
        View detailTitleHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_travel_details_title, null, false);
        TextView titleView = (TextView) detailTitleHeader.findViewById(R.id.travel_title);
        titleView.setText(bean.getName());
        // The favorite control is never shown in this header.
        detailTitleHeader.findViewById(R.id.favor_container).setVisibility(View.GONE);
        SimpleDraweeView imageView = (SimpleDraweeView) detailTitleHeader.findViewById(R.id.travel_pic);
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            imageView.setImageURI(Uri.parse(bean.getPicurl()));
        }
        // An isapply of 1 hides the quantity selector. In non-history mode the selector is hidden
        // below anyway, so this check only matters in history mode.
        if (bean.getIsapply() == 1) {
            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }
        if (isHistoryMode) {
            detailTitleHeader.findViewById(R.id.price_and_num_selector_parent).setVisibility(View.GONE);
            detailTitleHeader.findViewById(R.id.activity_sale_info).setVisibility(View.GONE);
        } else {
            TextView mActivityBuyNumInfoTextView = (TextView) detailTitleHeader.findViewById(R.id.activity_sale_info);
            // A limit flag of "1" shows the remaining places, and any other value, including null,
            // shows the no-limit text.
            if ("1".equals(bean.getIsLimit())) {
                mActivityBuyNumInfoTextView.setText(getString(R.string.activity_details_remaining_count, bean.getLeftpplsum()));
            } else {
                mActivityBuyNumInfoTextView.setText(getString(R.string.activity_details_count_no_limit));
            }

            TextView priceTextView = (TextView) detailTitleHeader.findViewById(R.id.price);
            // The numeric price is turned into a string and then into styled price text by
            // SpanUtil.
            SpannableStringBuilder spannableStringBuilder = SpanUtil.toSpannablePrice(priceTextView.getContext(), 13, 25,
                    String.valueOf(bean.getPrice()));
            priceTextView.setText(spannableStringBuilder);
            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }
        return detailTitleHeader;
    }

    private View createExtraView(final DarenActivityDetailDao bean) {
        View detailInfoHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_travel_details_simple_info, null, false);
        TextView startTimeTile = (TextView) detailInfoHeader.findViewById(R.id.start_time_text);
        // The label depends on the mode: a plain start-time title in history mode, or a
        // select-start-time prompt otherwise.
        startTimeTile.setText(isHistoryMode ? R.string.travel_start_time : R.string.activty_select_start_time);
        TextView startTimeTextView = (TextView) detailInfoHeader.findViewById(R.id.travel_start_date);
        if (!TextUtils.isEmpty(bean.getDeparttime())) {
            // Keeps only the text before the first space, so any time part is dropped. A value
            // with no space is shown whole.
            startTimeTextView.setText(bean.getDeparttime().split(" ")[0]);
        }
        TextView club = (TextView) detailInfoHeader.findViewById(R.id.text_club_name);
        club.setText(bean.getNickname());
        club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment's field rather than the parameter, but both refer to the same
                // object passed in from createContentView.
                getActivity().startActivity(JumpDelegateUtil.userDetailPage(mDarenActivityDetailDao.getUserId(), mDarenActivityDetailDao.getExpertid()));
            }
        });
        if (isHistoryMode) {
            detailInfoHeader.findViewById(R.id.start_time_arrow_ic).setVisibility(View.GONE);
        }
        detailInfoHeader.findViewById(R.id.partener_contianer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDetailBean activityDetailBean = new ActivityDetailBean();
                // Wraps only the partner list in a new ActivityDetailBean, which is the type
                // PartnerListActivity.jump takes. The final false is passed as is.
                activityDetailBean.setPartnerList(bean.getPartnerBeanList());
                PartnerListActivity.jump(getActivity(), mActivityId, activityDetailBean, false);
            }
        });
        // Fills the avatar strip once the partner row's click handler is set.
        initPartner(detailInfoHeader, bean.getPartnerBeanList());
        return detailInfoHeader;
    }

    /**
     * Fills the avatar strip with up to three partner heads.
     */
    private void initPartner(View parent, List<PartnerBean> partners) {
        LinearLayout parnernContainer = (LinearLayout) parent.findViewById(R.id.partener_pic_contianer);
        // Clears old avatars first, so repeated calls do not stack views. A null list leaves the
        // strip empty.
        parnernContainer.removeAllViews();
        if (partners != null) {
            // show at most three partner avatars
            int showSize = partners.size() > 3 ? 3 : partners.size();
            PartnerBean bean;
            HeaderImageView imageView;
            for (int i = 0; i < showSize; i++) {
                bean = partners.get(i);
                // Inflated against the parent so that layout params resolve, then attached to the
                // strip by hand.
                imageView = (HeaderImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_partener_headimg, ((ViewGroup) parent), false);
                if (!TextUtils.isEmpty(bean.getHeadUrl())) {
                    imageView.setImageURI(bean.getHeadUrl());
                }
                // The expert flag is applied to every avatar, even when no head URL is set.
                imageView.setDaren(bean.isDaren());
                parnernContainer.addView(imageView);
            }
        }
    }

    /**
     * Builds the introduction section from the detail object. Its formatted strings go through
     * Html.fromHtml, so they can carry markup.
     */
    public View createActivityDetailsInfo(Context context, DarenActivityDetailDao bean) {
        View mHeader = LayoutInflater.from(context).inflate(R.layout.layout_travel_details_content_introduce, null, false);
        ((TextView) mHeader.findViewById(R.id.introduce_title)).setText(Html.fromHtml(context.getString(R.string.introduce)));
        ((TextView) mHeader.findViewById(R.id.travel_start_place)).setText(Html.fromHtml(context.getString(R.string.format_start_place, bean.getDptcityname())));
        ((TextView) mHeader.findViewById(R.id.travel_destination)).setVisibility(View.GONE);
        ((TextView) mHeader.findViewById(R.id.travel_days)).setText(Html.fromHtml(context.getString(R.string.format_travel_days, String.valueOf(bean.getDays()))));
        // These parts of the shared layout, including the tag area, are not used for this activity
        // type and stay hidden.
        mHeader.findViewById(R.id.juhuo_word).setVisibility(View.GONE);
        mHeader.findViewById(R.id.juhuo_word_title).setVisibility(View.GONE);
        mHeader.findViewById(R.id.travel_tags).setVisibility(View.GONE);
        return mHeader;
    }
}
