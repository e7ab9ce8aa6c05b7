/*
 * Pager adapter for the Find page's banner carousel. With more than one banner, getCount reports
 * many times the data size so paging appears endless, and instantiateItem maps each virtual page
 * back to a data index with a modulo. The returned view is itself the page key checked by
 * isViewFromObject and removed by destroyItem. Each image stores its data index as a tag, which
 * the shared click listener uses to log analytics and open a screen chosen by the banner's type.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.FindBannerBean;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.fragment.FindFragment;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;
import java.util.List;

public class FindBannerAdapter extends PagerAdapter {
    /**
     * The click listener reads this list directly by view tag, so its indexes must stay in step
     * with the pages already shown.
     */
    public List<FindBannerBean> mFinderBannerDataList = null;

    private LayoutInflater mLayoutInflater = null;

    private FindBannerOnClickListener mFindBannerOnClickListener = null;

    private Context mContext = null;

    private FindFragment mFragment = null;

    public FindBannerAdapter(Context context, List<FindBannerBean> list, FindFragment fragment) {
        mContext = context;
        mFragment = fragment;
        mFinderBannerDataList = list;
        // Inflation uses the application context, while image sizing and every screen launch use
        // the context passed in.
        mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
        mFindBannerOnClickListener = new FindBannerOnClickListener();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Virtual pages repeat the data: with 3 banners, position 7 maps to index 1.
        int nPosition = position % mFinderBannerDataList.size();
        LinearLayout mView = null;
        FindBannerBean nFindBannerBean = mFinderBannerDataList.get(nPosition);

        if (nFindBannerBean != null && !StrUtil.isEmpty(nFindBannerBean.getPicurl())) {
            mView = (LinearLayout)mLayoutInflater.inflate(R.layout.find_banner_item, null);
            SimpleDraweeView mBannerImageView = (SimpleDraweeView)mView.findViewById(R.id.find_banner_item_image);
            // The image height is half of the first value that AppUtil.getWH returns for mContext.
            mBannerImageView.getLayoutParams().height = (int) (AppUtil.getWH(mContext)[0] / 2f);
            mBannerImageView.setImageURI(Uri.parse(nFindBannerBean.getPicurl()));
            mBannerImageView.setOnClickListener(mFindBannerOnClickListener);
            // The tag is the data index, not the virtual page, so the listener can index the list
            // directly.
            mBannerImageView.setTag(nPosition);
            container.addView(mView);
        }
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (mFinderBannerDataList == null) {
            return 0;
        }
        // A single banner gives exactly one page so it is not repeated; otherwise 4 banners, for
        // example, report 40000 pages.
        if (mFinderBannerDataList.size() == 1) {
            return 1;
        }
        return mFinderBannerDataList.size() * 10000;
    }

    /**
     * Find首页Banner点击事件
     *
     */
    public class FindBannerOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mFinderBannerDataList.size() > 0) {
                Context nContext = mContext;
                // The tag holds the data index set in instantiateItem.
                int nTag = (Integer)v.getTag();
                FindBannerBean nFindBannerBean = mFinderBannerDataList.get(nTag);
                // Analytics go out under two event names, carrying the banner index and the name
                // when one is present, before any navigation.
                Hashtable kv = AnalyticalProxy.createKV();
                kv.put("bannerxvhao", String.valueOf(nTag));
                if (!TextUtils.isEmpty(nFindBannerBean.getName())) {
                    kv.put("duixiangmingcheng", nFindBannerBean
                            .getName());
                }
                AnalyticalProxy.onEvent(mContext, "dianjibanner", kv);
                AnalyticalProxy.onEvent(mContext, "banner", kv);
                if (nFindBannerBean != null) {
                    // Type 3 opens an activity detail and type 5 a club page, each only with a
                    // non-empty object id. Type 4 opens a web page when urlish5 is true, otherwise
                    // the zixun screen with the H5 URL plus an app=0 suffix. Other types do
                    // nothing.
                    switch (nFindBannerBean.getType()) {
                        case 3:
                            String nActivityId = nFindBannerBean.getObjectId();
                            if (!StrUtil.isEmpty(nActivityId)) {
                                nContext.startActivity(ActivityDetailActivity.buildParams(mContext, null, nActivityId,
                                    1));
                            }
                            break;
                        case 4:
                            if(nFindBannerBean.urlish5())
                            {
                                WebActivity.jump(mContext,nFindBannerBean.getH5Url(),nFindBannerBean.getPicurl(),nFindBannerBean.getName(),true);
                                return;
                            }
                            String id = nFindBannerBean.getObjectId();
                            String linkurl = nFindBannerBean.getLinkurl();
                            String subType = nFindBannerBean.getSubType();
                            String pic_url = nFindBannerBean.getPicurl();
                            String iscollect = nFindBannerBean.getIscollect();

                            Theme nTheme = new Theme();
                            nTheme.setLinkurl(linkurl + "&app=0");
                            nTheme.setIscollect("1".equals(iscollect));
                            nTheme.setId(id);
                            nTheme.setPicurl(pic_url);
                            nTheme.setTemplateNo(subType);

                            TravelZixunActivity.jump(mContext, id, "1".equals(iscollect), nFindBannerBean.getH5Url() + "&app=0", nFindBannerBean.getName(), pic_url);
                            break;
                        case 5:
                            String nAgentId = nFindBannerBean.getObjectId();
                            AgentBean nAgentBean = new AgentBean();
                            nAgentBean.setmId(nAgentId);
                            nAgentBean.setmName(nFindBannerBean.getName());
                            if (!StrUtil.isEmpty(nAgentId)) {
                                ClubDetailsActivity.jump(mContext, nAgentBean, 1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
