/*
 * Shows an activity's introduction as a scrolling list: a header view built from the activity
 * detail, followed by the text and image blocks of its brief info. It sends no request itself; it
 * listens on EventBus for detail results whose tag equals its host context's hash. It stores the
 * bean and builds a RouteAdapter at once if its view exists, or else when the view is next
 * created. RouteAdapter maps position 0 to the header and every other position p to brief-info
 * entry p-1, and a tapped image opens a photo preview. Page-start and page-end analytics are
 * reported around selection, resume and pause.
 */
package com.acme.travelbox.fragment.activityDetail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.TagBean;
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetailRoute extends LoadingFragment {

    /**
     * Context hash as a string, set in onAttach; only detail results carrying this tag are
     * applied.
     */
    private String hashCode;
    /**
     * Latest successful detail result; while it is null, createContentView builds no adapter.
     */
    private ActivityDetailBean mActivityDetailBean;

    /**
     * True between onFragmentSelected and onFragmentUnSelected; gates the analytics calls in
     * onResume and onPause.
     */
    private boolean isSelected;

    private RouteAdapter mRouteAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root is the RecyclerView itself; it is kept so update can attach a new
        // adapter later.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_activity_detail_route, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Covers a result that arrived before the view existed: update only stored the bean, so
        // the adapter is built here.
        if (mActivityDetailBean != null) {
            createAdapter();
            mRecyclerView.setAdapter(mRouteAdapter);
        }
        return mRecyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An adapter exists only if data was already applied, so loading is cleared here;
        // otherwise onGetActivityDetailResult clears it when data arrives.
        if (mRouteAdapter != null) {
            setLoading(false);
        }
    }

    private void update(ActivityDetailBean activityDetailBean) {

        mActivityDetailBean = activityDetailBean;
        // Without a host activity or view there is no RecyclerView or inflation context yet; the
        // bean is kept and createContentView builds the adapter instead.
        if (getActivity() != null && getView() != null) {
            createAdapter();
            mRecyclerView.setAdapter(mRouteAdapter);
        }
    }

    /**
     * Rebuilds the header from the current bean each time, so mActivityDetailBean must be non-null
     * before this is called.
     */
    private void createAdapter() {
        mRouteAdapter = new RouteAdapter(initActivityDetailsInfo(getActivity(), mRecyclerView, mActivityDetailBean),
                mActivityDetailBean.getBriefinfo(), getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // The tab fragment in this package tags its detail request with its own context's hash, so
        // a fragment attached to a context with the same hash picks up that same result.
        if (hashCode.equals(event.getTag())) {
            // Applied only when the request succeeded (state 0) and the response status is the
            // string "0"; any other result leaves this fragment unchanged.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                update(event.getResponse());
                setLoading(false);
            }
        }
    }

    /**
     * One header row plus one row per brief-info entry; entry type 0 is bound as text and any
     * other type as an image.
     */
    public static class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Picture-URL beans for the preview screen, one per image entry, in list order.
         */
        ArrayList<TravelsDetailBean> mImageList;
        List<TextImageMixBean> mTextImageMixBeanList;
        View mHeader;
        Context context;
        /**
         * Next image index to hand out; after construction it equals the number of image entries.
         */
        int index = 0;

        public RouteAdapter(View header, List<TextImageMixBean> textImageMixBeanList, Context context) {
            mImageList = new ArrayList<>();
            mTextImageMixBeanList = textImageMixBeanList;
            mHeader = header;
            this.context = context;
            for (int i = 0; i < mTextImageMixBeanList.size(); i++) {
                TextImageMixBean mixBean = mTextImageMixBeanList.get(i);
                // Each image entry gets the next index and its URL is copied into mImageList, so
                // its index is its place in that list. For types [0,1,0,1], entries 1 and 3 get
                // indices 0 and 1 and mImageList holds two URLs. The index is written onto the
                // caller's beans.
                if (1 == mixBean.getType()) {
                    mixBean.setImageIndex(index);
                    index++;
                    TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                    travelsDetailBean.setPicurl(mixBean.getContent());
                    mImageList.add(travelsDetailBean);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // -1 is the header type returned by getItemViewType for position 0; the single header
            // view is used as the row itself.
            if (viewType == -1) {
                holder = new RecyclerView.ViewHolder(mHeader) {
                };
            } else if (viewType == 0) {
                holder = new TextViewHolder(parent.getContext(), parent);
            } else if (viewType == 1) {
                holder = new ImageViewHolder(parent.getContext(), parent);
                // Only image rows are clickable; the shared listener reads the entry index from
                // the row's tag.
                holder.itemView.setOnClickListener(listener);
            }
            return holder;
        }

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the brief-info index set in onBindViewHolder, i.e. adapter position
                // minus one.
                int position = (int) v.getTag();
                File dirPictureFile = new File(
                        Environment.getExternalStorageDirectory(),
                        "JuHuoDownload");

                // With several images the preview opens on the tapped entry's image index: tapping
                // adapter position 4 gives tag 3, which with types [0,1,0,1] is image index 1, the
                // second picture. With one image the single-picture preview opens; with none,
                // nothing opens.
                if (mImageList.size() > 1) {

                    context.startActivity(BGAPhotoPreviewActivity.newIntent(context, dirPictureFile, mImageList, mTextImageMixBeanList.get(position).getImageIndex(), null));
                } else if (mImageList.size() == 1) {
                    context.startActivity(BGAPhotoPreviewActivity.newIntent(context, dirPictureFile, mImageList.get(0), null));
                }
            }
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header needs no binding; its content was filled when it was built.
            if (position == 0)
                return;
            TextImageMixBean bean = mTextImageMixBeanList.get(position - 1);
            if (bean.getType() == 0) {

                TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.text.setText(bean.getContent());

            } else {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                // Stores the entry index for the click listener.
                viewHolder.itemView.setTag(position - 1);
                try {
                    // With both sizes present the row keeps the image's aspect ratio: the first
                    // value from AppUtil.getWH times height/width. With 1080, height "600" and
                    // width "800", the ratio is 0.75 and the row is 810 px tall.
                    if (!TextUtils.isEmpty((bean.getHeight())) && !TextUtils.isEmpty(bean.getWidth())) {
                        int mHeight = 0;
                        int[] wr = AppUtil.getWH(viewHolder.itemView.getContext());

                        mHeight = wr[0];
                        double height = Double.parseDouble(bean.getHeight());

                        double width = Double.parseDouble(bean.getWidth());
                        double number = height / width;
                        mHeight = (int) (mHeight * number);

                        viewHolder.itemView.getLayoutParams().height = mHeight;
                        // The row may already be laid out from an earlier binding, so a new layout
                        // pass is requested for the changed height.
                        viewHolder.itemView.requestLayout();
                    } else {
                        // Without both sizes the row falls back to a fixed 186 dp, converted to
                        // pixels for this screen.
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 186,
                                viewHolder.itemView.getResources().getDisplayMetrics());
                        viewHolder.itemView.getLayoutParams().height = size;
                    }
                } catch (Exception e) {
                    // A non-numeric size makes parseDouble throw; the error is printed and the row
                    // keeps the height its layout params already had.
                    e.printStackTrace();
                }


                // The URL string is parsed into a Uri and loaded only when it is non-empty.
                if (!TextUtils.isEmpty(bean.getContent()))
                    ((SimpleDraweeView) viewHolder.itemView).setImageURI(Uri.parse(bean.getContent()));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 reports the header type -1; other positions report their entry's type,
            // which onCreateViewHolder turns into a text or image holder.
            return position == 0 ? -1 : mTextImageMixBeanList.get(position - 1).getType();
        }

        @Override
        public int getItemCount() {
            // One extra row for the header.
            return mTextImageMixBeanList.size() + 1;
        }

        public static class TextViewHolder extends RecyclerView.ViewHolder {
            TextView text;

            public TextViewHolder(Context context, ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout.item_activity_detail_introduce_text, parent, false));
                text = (TextView) itemView;
            }
        }

        public static class ImageViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView drawable;

            public ImageViewHolder(Context context, ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout.item_activity_detail_introduce_image, parent, false));
                drawable = (SimpleDraweeView) itemView;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so a result can arrive before the view
        // exists; update handles that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Marks the start of page time while this tab is shown; onFragmentUnSelected ends it.
        isSelected = true;
        AnalyticalProxy.onPageStart("活动详情-活动介绍");
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
        AnalyticalProxy.onPageEnd("活动详情-活动介绍");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause repeat the start and end calls only while this tab is selected, so page
        // time stops while the screen is in the background.
        if (isSelected) {
            AnalyticalProxy.onPageStart("活动详情-活动介绍");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelected) {
            AnalyticalProxy.onPageEnd("活动详情-活动介绍");
        }
    }

    /**
     * 创建活动介绍头部视图
     */
    public View initActivityDetailsInfo(Context context, ViewGroup parent, ActivityDetailBean bean) {
        // Inflated with the RecyclerView as parent for layout params but not attached; the adapter
        // later uses it as the header row.
        View introduceView = LayoutInflater.from(context).inflate(R.layout.layout_travel_details_content_introduce,
                parent, false);

        TextView textView = (TextView) introduceView.findViewById(R.id.introduce_title);
        // The string resources are passed through Html.fromHtml, so any markup in their formats is
        // rendered.
        textView.setText(Html.fromHtml(context.getString(R.string.introduce)));
        textView = (TextView) introduceView.findViewById(R.id.travel_start_place);
        textView.setText(Html.fromHtml(context.getString(R.string.format_start_place,bean.getDepartcity())));
        textView = (TextView) introduceView.findViewById(R.id.travel_destination);
        textView.setText(Html.fromHtml(context.getString(R.string.format_destination,bean.getDestination())));
        textView = (TextView) introduceView.findViewById(R.id.travel_days);
        textView.setText(Html.fromHtml(context.getString(R.string.format_travel_days,bean.getDays())));

        //如果存在:达人信息
        if(!TextUtils.isEmpty(bean.getTourLeaderID())&&!"-1".equals(bean.getTourLeaderID())){
            // The tour leader block is a ViewStub, inflated only when the leader ID is non-empty
            // and not "-1"; otherwise it stays uninflated.
            ViewStub stub = (ViewStub) introduceView.findViewById(R.id.stub_tour_leader_info);
            View inflatedStub = stub.inflate();
            // The avatar is looked up from the whole header, which after inflation also holds the
            // stub's views.
            HeaderImageView headerImageView =(HeaderImageView) introduceView.findViewById(R.id.header_img);
            if(!TextUtils.isEmpty(bean.getTourLeaderHeaderPicUrl())) {
                headerImageView.setImageURI(bean.getTourLeaderHeaderPicUrl());
            }
            headerImageView.setDaren(true);
            textView=(TextView) inflatedStub.findViewById(R.id.tour_leader_name);
            textView.setText(bean.getTourLeaderName());
        }
        StringBuilder builder = new StringBuilder();
        // Tag names are joined with commas and no trailing separator: ["hiking","food"] gives
        // "hiking,food", one tag gives just its name, and an empty list gives an empty string.
        for(int i=0,count=bean.getIntrestTagList().size();i<count;i++)
        {
            builder.append(bean.getIntrestTagList().get(i).getName());
            if(i<count-1)
                builder.append(",");
        }
        textView = (TextView) introduceView.findViewById(R.id.travel_tags);
        textView.setText(Html.fromHtml(context.getString(R.string.format_travel_tag,builder.toString())));
        textView = (TextView) introduceView.findViewById(R.id.introduce_content);
        textView.setText(bean.getDesc());
        return introduceView;
    }
}
