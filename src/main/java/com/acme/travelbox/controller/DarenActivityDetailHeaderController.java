/*
 * Builds the header for an expert-run activity detail page from a DarenActivityDetailDao.
 * getHeader inflates a container and appends three sections in order: title, picture and price;
 * start time, organizer and partners; and a short introduction. The isHistory flag given at
 * construction hides the price, the sale info and the start-time arrow, and switches the
 * start-time label. Click handlers open the organizer's user page and the partner list. Each
 * getHeader call inflates new views, so calling it twice gives two independent headers.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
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

public class DarenActivityDetailHeaderController {

    private DarenActivityDetailDao mDarenActivityDetailDao;
    private Context mContext;
    private String activityId;
    private boolean isHistory;

    public DarenActivityDetailHeaderController(Context context, boolean isHistory, String activityId, DarenActivityDetailDao darenActivityDetailDao) {
        this.isHistory = isHistory;
        this.activityId = activityId;
        mDarenActivityDetailDao = darenActivityDetailDao;
        mContext = context;
    }

    public View getHeader(ViewGroup parent) {
        // Each section is inflated against mRoot only for layout params and then added explicitly,
        // so the order of these addView calls is their order in the container.
        ViewGroup mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fragment_activity_detail_header, parent, false);
        mRoot.addView(createMainInfoView(mDarenActivityDetailDao, mRoot));
        mRoot.addView(createExtraView(mDarenActivityDetailDao, mRoot));
        mRoot.addView(createActivityDetailsInfo(mContext, mDarenActivityDetailDao, mRoot));
        return mRoot;
    }

    private View createMainInfoView(DarenActivityDetailDao bean, ViewGroup parent) {
        View detailTitleHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_travel_details_title, parent, false);

        ((TextView) detailTitleHeader.findViewById(R.id.travel_title)).setText(bean.getName());

        detailTitleHeader.findViewById(R.id.favor_container).setVisibility(View.GONE);

        final SimpleDraweeView view = (SimpleDraweeView) detailTitleHeader.findViewById(R.id.travel_pic);
        String picurl = bean.getPicurl();

        // With no picture URL the view is left untouched and shows whatever its layout defines.
        if (!TextUtils.isEmpty(bean.getPicurl())) {
            view.setImageURI(Uri.parse(picurl));
        }

        // In the non-history branch below this container is hidden unconditionally, so this check
        // only has an effect for history activities.
        if (bean.getIsapply() == 1) {//已报名:1,0:未报名
            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }

        if (isHistory) {
            detailTitleHeader.findViewById(R.id.price_and_num_selector_parent).setVisibility(View.GONE);
            detailTitleHeader.findViewById(R.id.activity_sale_info).setVisibility(View.GONE);
        } else {//对于未开始的活动来说
            TextView mActivityBuyNumInfoTextView = (TextView) detailTitleHeader.findViewById(R.id.activity_sale_info);
            // isLimit is compared as a string: only "1" shows the remaining count, and any other
            // value, including null, shows the no-limit text.
            if ("1".equals(bean.getIsLimit())) {
                mActivityBuyNumInfoTextView.setText(mContext.getString(R.string.activity_details_remaining_count, bean.getLeftpplsum()));
            } else {
                mActivityBuyNumInfoTextView.setText(mContext.getString(R.string.activity_details_count_no_limit));
            }

            final TextView priceTextView = (TextView) detailTitleHeader.findViewById(R.id.price);
            // The price is turned into text with String.valueOf before SpanUtil formats it.
            SpannableStringBuilder spannableStringBuilder = SpanUtil.toSpannablePrice(priceTextView.getContext(), 13, 25, String.valueOf(bean.getPrice()));
            priceTextView.setText(spannableStringBuilder);

            detailTitleHeader.findViewById(R.id.num_selector_container).setVisibility(View.GONE);
        }

        return detailTitleHeader;
    }

    private View createExtraView(DarenActivityDetailDao bean, ViewGroup parent) {
        View detailInfoHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_travel_details_simple_info, parent, false);

        TextView startTimeTile = (TextView) detailInfoHeader.findViewById(R.id.start_time_text);
        startTimeTile.setText(isHistory ? R.string.travel_start_time : R.string.activty_select_start_time);

        TextView startTimeTextView = (TextView) detailInfoHeader.findViewById(R.id.travel_start_date);
        if (!TextUtils.isEmpty(bean.getDeparttime())) {
            // Keeps only the text before the first space, so a date-and-time value is shown as its
            // date part; a value without a space is shown whole.
            startTimeTextView.setText(bean.getDeparttime().split(" ")[0]);
        }

        TextView club = (TextView) detailInfoHeader.findViewById(R.id.text_club_name);
        club.setText(bean.getNickname());
        club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user and expert ids are read from the DAO when the click happens, not when
                // the header is built.
                mContext.startActivity(JumpDelegateUtil.userDetailPage(mDarenActivityDetailDao.getUserId(), mDarenActivityDetailDao.getExpertid()));
            }
        });

        if (isHistory) {
            detailInfoHeader.findViewById(R.id.start_time_arrow_ic).setVisibility(View.GONE);
        }

        // Builds a fresh ActivityDetailBean that carries only the partner list, which is all the
        // partner list screen is given here.
        detailInfoHeader.findViewById(R.id.partener_contianer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDetailBean activityDetailBean = new ActivityDetailBean();
                activityDetailBean.setPartnerList(bean.getPartnerBeanList());
                PartnerListActivity.jump(mContext, activityId, activityDetailBean, false);
            }
        });

        initPartner(detailInfoHeader, bean.getPartnerBeanList());

        return detailInfoHeader;
    }

    private void initPartner(View parent, List<PartnerBean> partners) {
        // len caps the number of avatars shown at 3.
        int i = 0, len = 3;
        LinearLayout partner = (LinearLayout) parent.findViewById(R.id.partener_pic_contianer);
        // Clearing first keeps avatars from piling up if this runs more than once on the same
        // view.
        partner.removeAllViews();
        if (partners != null) {
            // Five partners show 3 avatars and two show 2; a null list adds none.
            len = partners.size() > len ? len : partners.size();
            for (; i < len; i++) {
                PartnerBean bean = partners.get(i);
                HeaderImageView imageView = (HeaderImageView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_details_partener_headimg, (ViewGroup) parent, false);
                final String requestURL = bean.getHeadUrl();
                if (!TextUtils.isEmpty(requestURL)) {
                    imageView.setImageURI(requestURL);
                }

                imageView.setDaren(bean.isDaren());

                partner.addView(imageView);
            }
        }
    }


    /**
     * Each format string goes through Html.fromHtml, so the string resources may carry markup.
     * Destination and tags are always hidden, and days is passed to the format as a string.
     */
    public View createActivityDetailsInfo(Context context, DarenActivityDetailDao bean, ViewGroup parent) {
        View mHeader = LayoutInflater.from(context).inflate(R.layout.layout_travel_details_content_introduce, parent, false);

        ((TextView) mHeader.findViewById(R.id.introduce_title)).setText(Html.fromHtml(context.getString(R.string.introduce)));
        ((TextView) mHeader.findViewById(R.id.travel_start_place)).setText(Html.fromHtml(context.getString(R.string.format_start_place, bean.getDptcityname())));
        mHeader.findViewById(R.id.travel_destination).setVisibility(View.GONE);
        ((TextView) mHeader.findViewById(R.id.travel_days)).setText(Html.fromHtml(context.getString(R.string.format_travel_days, String.valueOf(bean.getDays()))));
        mHeader.findViewById(R.id.travel_tags).setVisibility(View.GONE);

        return mHeader;
    }

}
