/*
 * Feeds a RecyclerView of mixed feed items (MomentBean) and routes taps on them to detail screens,
 * the Q&A screen, like/unlike requests or a live group chat. getItemViewType turns each bean's
 * type (and, for type 2, its mType0 string) into one of five view types, and onCreateViewHolder
 * and onBindViewHolder pick the matching holder class. Each bound view is tagged with its adapter
 * position, and the shared onClickListener reads that tag back to find the bean. Like and
 * live-join clicks queue background jobs tagged with the bean and show one reused progress dialog;
 * their results come back as EventBus events on the main thread, which dismiss the dialog and
 * update the list or open the chat. The constructor registers with EventBus, so destory must be
 * called to unregister.
 */
package com.acme.travelbox.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.bean.MomentBean;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.bean.request.JoinGroupLiveChatRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.JoinGroupLiveResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.job.AddTravelsLikeJob;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.HeaderImageView;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态类型约定：
 * type = 2，说明是游记：type0='1' 为图文游记，其他为视频游记。
 * <p/>
 * type = 3，说明是直播。
 * <p/>
 * type=4，说明是锦囊、攻略。
 */
public class MomentAdapter extends ArrayRecyclerAdapter<RecyclerView.ViewHolder, MomentBean> {

    /**
     * These values double as MomentBean.getType() codes and as RecyclerView view types;
     * TYPE_TRAVELS_VIDEO (5) is also what getItemViewType returns for a type-2 bean whose mType0
     * is not "1".
     */
    public static final int TYPE_LIVE = 3;      //聊吧
    public static final int TYPE_TRAVELS = 2;   //图文游记
    public static final int TYPE_ACTIVITY = 1;  //主题游
    public static final int TYPE_TRAVELS_VIDEO = 5; //视频游记
    public static final int TYPE_STRATEGY = 4;       //锦囊攻略

    /**
     * Created on the first like or live-join click and reused afterwards; each result handler
     * dismisses it.
     */
    private Dialog mProgressDialog;
    /**
     * Host used for the activity and context, for starting every detail and chat screen, and as
     * the nine-photo delegate, so it must implement BGANinePhotoLayout.Delegate.
     */
    private LoadingFragment fragment;
    /**
     * Passed unchanged to the travels detail screen and set as the live owner's uid in the chat
     * group info.
     */
    private String userId;

    public MomentAdapter(LoadingFragment fragment, String userId) {
        super();
        this.fragment = fragment;
        this.userId = userId;
        // Registration makes onAddTravelsQAResultEvevnt and onJoinLiveResultEvent receive events;
        // it lasts until destory unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds by holder class, not by view type. Every branch stores the position as the item view's
     * tag, and onClickListener relies on that tag. A holder class not listed here is left
     * untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, MomentBean data) {
        if (holder instanceof TravelsViewHolder) {
            TravelsViewHolder viewHolder = (TravelsViewHolder) holder;
            viewHolder.itemView.setTag(position);
            viewHolder.favorContainer.setTag(position);
            viewHolder.commentContainer.setTag(position);
            // The icon comes from the bean's current like flag, so after the like handler flips
            // the flag, notifyItemChanged redraws it.
            viewHolder.favorIcon.setBackgroundResource(data.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            //设置达人标志显示
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.commentNum.setText(data.getQaNum());
            viewHolder.favorNum.setText(data.getCount());
            // GONE rather than INVISIBLE, so an empty or null description takes up no space in the
            // card.
            if (TextUtils.isEmpty(data.getDescribe())) {
                viewHolder.travelsContent.setVisibility(View.GONE);
            } else {
                viewHolder.travelsContent.setVisibility(View.VISIBLE);
                viewHolder.travelsContent.setText(data.getDescribe());
            }

            // The layout is re-initialised on every bind because onViewRecycled clears its
            // activity and delegate.
            viewHolder.ninePhotoLayout.init(fragment.getActivity());
            viewHolder.ninePhotoLayout.setDelegate((BGANinePhotoLayout.Delegate) fragment);
            viewHolder.ninePhotoLayout.setData(data.getTravelsDetailList(), true);
            // Tagged with the position so the fragment, acting as delegate, can map a photo tap
            // back to its item.
            viewHolder.ninePhotoLayout.setTag(position);
        } else if (holder instanceof TravelsVideoViewHolder) {
            TravelsVideoViewHolder viewHolder = (TravelsVideoViewHolder) holder;
            viewHolder.itemView.setTag(position);
            viewHolder.favorContainer.setTag(position);
            viewHolder.commentContainer.setTag(position);
            viewHolder.favorIcon.setBackgroundResource(data.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.commentNum.setText(data.getQaNum());
            viewHolder.favorNum.setText(data.getCount());
            if (TextUtils.isEmpty(data.getDescribe())) {
                viewHolder.travelsContent.setVisibility(View.GONE);
            } else {
                viewHolder.travelsContent.setVisibility(View.VISIBLE);
                viewHolder.travelsContent.setText(data.getDescribe());
            }
            //显示视频封面图片
            viewHolder.videoContainer.setVisibility(View.VISIBLE);
            // The cover picture is loaded from the bean's main picture URL, not from its travels
            // detail list.
            viewHolder.shipinPicView.setImageURI(data.getPicurl());
        } else if (holder instanceof LiveViewHolder) {
            LiveViewHolder viewHolder = (LiveViewHolder) holder;
            viewHolder.itemView.setTag(position);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.livePic.setImageURI(data.getPicurl());
            viewHolder.liveTitle.setText(data.getTitle());
            viewHolder.liveIntro.setText(data.getDescribe());
            // getCount is formatted into a string resource here, while the travels branches show
            // the same getter as the like count.
            viewHolder.memberSum.setText(TravelboxApplication.getAppContext()
                    .getString(R.string.attent_num, data.getCount()));
        } else if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            viewHolder.itemView.setTag(position);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            // The offline marker shows only when onlineStatus is exactly "0"; INVISIBLE keeps its
            // space so the layout does not shift.
            viewHolder.offLineImage.setVisibility((data.getOnlineStatus()).equals("0") ? View.VISIBLE : View.INVISIBLE);
            viewHolder.actiTitle.setText(data.getTitle());
            viewHolder.actiDepart.setText(TravelboxApplication.getAppContext()
                    .getString(R.string.format_place_of_departure, data.getDeparture()));
            viewHolder.actiDays.setText(TravelboxApplication.getAppContext().getString(R.string.format_theme_travel_days,
                    data.getCount()));
            viewHolder.actiPrice.setText(data.getPrice());
            viewHolder.actiPic.setImageURI(data.getPicurl());
        } else if (holder instanceof TravelsStrategyViewHolder) {  //锦囊攻略
            TravelsStrategyViewHolder viewHolder = (TravelsStrategyViewHolder) holder;
            viewHolder.itemView.setTag(position);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            // The avatar gets a position tag, but no click listener is attached to it in this
            // adapter.
            viewHolder.userIcon.setTag(position);
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.favorIcon.setBackgroundResource(data.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            viewHolder.favorNum.setText(data.getCount());
            viewHolder.commentNum.setText(data.getQaNum());
            // Stays empty if the JSON cannot be parsed or holds no type "0" entry, which clears
            // any title left from a recycled holder.
            String detail = "";

            // 取第一个文字段落作为标题
            try {
                // getDescribes is read as a JSON array of objects, each with a "type" and, for
                // text entries, a "text" field.
                JSONArray mJSONArray = new JSONArray(data.getDescribes());
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                    // Example: for [{"type":"1"},{"type":"0","text":"Day one"}] the loop skips
                    // index 0 and stops at index 1 with "Day one". An entry missing "type" throws
                    // and ends the search with the text found so far.
                    if (mJSONObject.getString("type").equals("0")) {
                        detail = mJSONObject.getString("text");
                        break;
                    }

                }
            } catch (JSONException e) {
                // A parse failure is only logged; the card still binds, with an empty title.
                e.printStackTrace();
            }

            // trval_title gets the extracted paragraph and travelsContent gets the bean title, the
            // reverse of what their names suggest.
            viewHolder.trval_title.setText(detail);
            viewHolder.travelsContent.setText(data.getTitle());
            viewHolder.strategyPic.setImageURI(data.getPicurl());
            viewHolder.strategyPic.setVisibility(View.VISIBLE);
            viewHolder.favorContainer.setTag(position);
            viewHolder.commentContainer.setTag(position);
        }
    }

    /**
     * Maps each view type to its item layout. Only the item view gets the click listener here; the
     * like and comment containers are wired in the holder constructors.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TRAVELS) {
            holder = new TravelsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels, parent, false));
        } else if (viewType == TYPE_LIVE) {
            holder = new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_live, parent, false));
        } else if (viewType == TYPE_ACTIVITY) {
            holder = new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_activity, parent, false));
        } else if (viewType == TYPE_TRAVELS_VIDEO) {
            holder = new TravelsVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_note_for_vedio, parent, false));
        } else if (viewType == TYPE_STRATEGY) {
            holder = new TravelsStrategyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_note_for_gonglue, parent, false));
        }
        // For live and activity cards this is the only listener, so their root views must carry
        // item_live_view or item_moment_activity_view for a tap to do anything.
        holder.itemView.setOnClickListener(onClickListener);
        return holder;
    }

    /**
     * Only type 2 is split further: mType0 "1" keeps TYPE_TRAVELS and any other value, null
     * included, gives TYPE_TRAVELS_VIDEO. All other bean types are returned unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        MomentBean momentBean = getItem(position);
        int itemType = TYPE_TRAVELS;
        if (momentBean.getType() == TYPE_TRAVELS) {
            if (!("1".equals(momentBean.getmType0()))) {
                itemType = TYPE_TRAVELS_VIDEO;
            }
        } else {
            // Example: a bean with type 4 gets view type 4 and a TravelsStrategyViewHolder; a
            // type-2 bean with mType0 "3" gets view type 5.
            itemType = momentBean.getType();
        }
        return itemType;
    }

    /**
     * Clears the nine-photo layout's activity and delegate so a holder waiting in the recycled
     * pool keeps no link to the fragment.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TravelsViewHolder) {
            //回收时解除九宫格与 fragment 的关联
            TravelsViewHolder viewHolder = ((TravelsViewHolder) holder);
            viewHolder.ninePhotoLayout.init(null);
            viewHolder.ninePhotoLayout.setDelegate(null);
        }

    }

    /**
     * A single instance is shared by every holder. As an instance field it is assigned before the
     * constructor body runs, so it is ready before any holder is built.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view that uses this listener must have an Integer position tag set in
            // onBindViewHolder before it can be tapped.
            final int position = (Integer) view.getTag();
            final MomentBean momentBean = getItem(position);
            // The comment and like containers are checked first, so a tap on them does not fall
            // through to the card's detail navigation.
            if (view.getId() == R.id.comment_container) {
                Intent intent = new Intent(fragment.getContext(), TravelsQAActivity.class);
                intent.putExtra("travelsid", momentBean.getId());
                fragment.startActivity(intent);
            } else if (view.getId() == R.id.favor_container) {
                // A like that is not yet set sends a request without a type; an existing like
                // sends the same request with type "2". The result handler flips the local state
                // either way.
                if (!momentBean.isLike()) {
                    // The dialog is created once and only re-shown later, so taps never stack new
                    // dialogs.
                    if (mProgressDialog == null) {
                        mProgressDialog = CProgressDialog.show(fragment.getActivity(), "",
                                false);
                    } else {
                        mProgressDialog.show();
                    }
                    AddTravelsLikeRequest request = new AddTravelsLikeRequest();
                    request.setTravelsId(momentBean.getId());
                    AddTravelsLikeJob job = new AddTravelsLikeJob(request);
                    // The job is tagged with the bean itself, and the result handler looks up the
                    // bean's current index in the list when the result arrives.
                    job.setTag(momentBean);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog = CProgressDialog.show(fragment.getActivity(), "",
                                false);
                    } else {
                        mProgressDialog.show();
                    }
                    AddTravelsLikeRequest request = new AddTravelsLikeRequest();
                    request.setTravelsId(momentBean.getId());
                    // Marks this request as the removal of an existing like; the only difference
                    // from the branch above is this field.
                    request.setType("2");
                    AddTravelsLikeJob job = new AddTravelsLikeJob(request);
                    job.setTag(momentBean);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);

                }
            } else {
                // Several of the following checks are independent ifs rather than else-ifs; each
                // matches a different bean type or view id, so one tap starts at most one screen.
                Intent intent = null;
                if (momentBean.getType() == TYPE_TRAVELS) { //约定同上。
                    // mType0 "1" or "2" opens the full detail screen with sharing and header data;
                    // "3" opens the same screen in mode 2 with only the id. Any other value does
                    // nothing.
                    if (("1".equals(momentBean.getmType0())) || ("2".equals(momentBean.getmType0()))) {
                        intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                        intent.putExtra("travelsid", momentBean.getId());
                        intent.putExtra("userid", userId);
                        intent.putExtra("shareurl", momentBean.getShareUrl());
                        intent.putExtra("describe", momentBean.getDescribe());
                        // The header image is the first detail photo when the list is non-empty,
                        // otherwise the bean's main picture.
                        if (momentBean.getTravelsDetailList() != null && momentBean.getTravelsDetailList().size() > 0) {
                            intent.putExtra("imgurl", momentBean.getTravelsDetailList().get(0).getPicurl());
                        } else {
                            intent.putExtra("imgurl", momentBean.getPicurl());
                        }
                        intent.putExtra("username", momentBean.getNickName());
                        // The list position goes along to the detail screen with the other extras.
                        intent.putExtra("position", position);
                        fragment.startActivity(intent);
                    } else if (("3".equals(momentBean.getmType0()))) {
                        intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                        intent.putExtra("travelsid", momentBean.getId());
                        // Mode 2 for this kind of travels, compared with mode 3 used for strategy
                        // items below.
                        intent.putExtra("type", 2);
                        fragment.startActivity(intent);
                    }
                }

                // Strategy items open the travels detail screen in mode 3 with only the id.
                if (momentBean.getType() == TYPE_STRATEGY) {  //攻略锦囊
                    intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                    intent.putExtra("travelsid", momentBean.getId());
                    // Strategy cards set the item view's tag, so a tap on the card body reaches
                    // this branch.
                    intent.putExtra("type", 3);
                    fragment.startActivity(intent);
                }


                // loginCheck runs only for taps on the live card, because && stops at a failed id
                // check.
                if ((view.getId() == R.id.item_live_view) && TravelboxApplication.getAppInstance().loginCheck()) { //聊吧ID
                    MomentBean bean1 = getItem(position);
                    JoinGroupLiveChatRequest chatRequest = new JoinGroupLiveChatRequest();
                    chatRequest.setLiveId(bean1.getId());
                    // The result is posted as a JoinGroupLiveResultEvent, and tagging the job with
                    // the bean lets onJoinLiveResultEvent know which live to open.
                    BaseRequestJob liveJob = new BaseRequestJob(chatRequest, new JoinGroupLiveResultEvent(),
                            JoinGroupLiveChatRequest.class.getSimpleName());
                    liveJob.setTag(bean1);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(liveJob);
                    // Shown after the job is queued; the result handler also runs on the main
                    // thread, so it cannot dismiss the dialog before this code finishes.
                    if (mProgressDialog == null) {
                        mProgressDialog = CProgressDialog.show(fragment.getActivity(), "",
                                false);
                    } else {
                        mProgressDialog.show();
                    }
                }
                // Activity cards open their detail screen by id; no login check is made here.
                if (view.getId() == R.id.item_moment_activity_view) {
                    intent = new Intent(fragment.getContext(), DarenActivityDetailActivity.class);
                    intent.putExtra("activityId", momentBean.getId());
                    fragment.startActivity(intent);
                }

            }
        }
    };

    /**
     * Handles like and unlike results. Runs on the main thread because it touches the dialog and
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsQAResultEvevnt(AddTravelsLikeResultEvevnt event) {
        // Dismissed first, so the dialog also closes on failure.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Success needs both a job state of 0 and a response status of "0"; anything else shows
        // the response message, or the event message when there is no response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // Uses the bean tagged by onClickListener, not a position, so the right item is still
            // found if the list moved while the request was running.
            MomentBean bean = event.getTag() instanceof MomentBean ? (MomentBean) event.getTag() : null;
            // -1 when the bean is no longer in the adapter's list, for example after a refresh
            // replaced the items; then nothing is updated.
            int position = mObjects.indexOf(bean);
            // A response type other than "0" leaves the item unchanged without showing a message.
            if (position >= 0 && "0".equals(event.getResponse().getType())) {
                if (!bean.isLike()) {
                    bean.setIsLike(true);
                    // The count is kept as a string and must parse as a decimal integer. Example:
                    // a like turns "12" into "13", and an unlike turns it back into "12".
                    int num = Integer.parseInt(bean.getCount());
                    int newNum = num + 1;
                    String newNumString = String.valueOf(newNum);
                    bean.setCount(newNumString);
                } else {
                    bean.setIsLike(false);
                    int num = Integer.parseInt(bean.getCount());
                    int newNum = num - 1;
                    String newNumString = String.valueOf(newNum);
                    bean.setCount(newNumString);
                }
                // Rebinds only this row, which redraws the heart icon and count from the updated
                // bean.
                notifyItemChanged(position);
            }
        } else {
            // Reached for any failed state or non-"0" status.
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse()
                    .getMsg());
        }

    }

    /**
     * Opens the live group chat once the join request succeeds; runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinLiveResultEvent(JoinGroupLiveResultEvent event) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Further handling happens only when the shared response helper reports success; it is
        // called without a context here.
        if (CommonResponseProcessUtil.process(null, event)) {
            // A successful response whose type is not "0" is shown as a join failure.
            if ("0".equals(event.getResponse().getType())) {
                // The tag is cast directly, so only beans tagged in onClickListener may reach this
                // handler.
                MomentBean bean = (MomentBean) event.getTag();
                Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
                Bundle bundle = new Bundle();
                ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
                chatGroupNickName.setCurUserId(UserInfo.getUId());           // 设置聊天中人物的uID
                chatGroupNickName.setGroupSourceId(bean.getId());    // 设置聊吧uID
                chatGroupNickName.setGroupType(EaseConstant.TO_CHAT_LIVE_TYPE);                    //设置群类型，4表示直播。
                chatGroupNickName.setUserId(userId);                //设置直播的主人的uid。
                chatGroupNickName.setGroupNickName(bean.getNickName());  //设置直播的名字。
                chatGroupNickName.setGroupAvtar(bean.getHeadPicurl()); //设置直播的头像。
                chatGroupNickName.setGroupId(bean.getHxgroupId());   //设置直播的环信groupid。
                // Opens a group chat keyed by the live's group id, with the group details passed
                // as a Parcelable in a separate bundle.
                intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP); // 群聊
                intent.putExtra(EaseConstant.EXTRA_USER_ID, bean.getHxgroupId()); // 群聊的groupid。
                bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName); // 群信息放入bundle，随intent传递
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            } else {
                ToastUtil.showToast(fragment.getContext(), R.string.join_group_live_chat_fail_text);
            }
        }
    }

    /**
     * Must be called when the host is done with the adapter; without it EventBus keeps a reference
     * to this adapter and keeps delivering events.
     */
    public void destory() {
        // Unregistering first stops any result that arrives later from touching a dialog or
        // fragment that is no longer in use.
        EventBus.getDefault().unregister(this);
        // This cancels pending jobs that carry this tag string. The like jobs queued by this
        // adapter are tagged with their item instead.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
                "add_travels_like_job_tag");
    }

    /**
     * Holder for picture travels: header, description, nine-photo grid and like/comment bar.
     */
    class TravelsViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;
        TextView travelsContent;
        BGANinePhotoLayout ninePhotoLayout;

        TextView commentNum;
        TextView favorNum;
        LinearLayout favorContainer;
        LinearLayout commentContainer;
        ImageView favorIcon;
        ImageView blank;
        LinearLayout shareContainer;

        public TravelsViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            travelsContent = (TextView) itemView.findViewById(R.id.item_travels_content);
            ninePhotoLayout = (BGANinePhotoLayout) itemView.findViewById(R.id.item_travels_photos);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            favorNum = (TextView) itemView.findViewById(R.id.favor_num);
            favorContainer = (LinearLayout) itemView.findViewById(R.id.favor_container);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.comment_container);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
            blank = (ImageView) itemView.findViewById(R.id.blank);
            // The containers get the shared listener; the positions they need are set on every
            // bind.
            favorContainer.setOnClickListener(onClickListener);
            commentContainer.setOnClickListener(onClickListener);
            shareContainer = (LinearLayout) itemView.findViewById(R.id.share_container);

            // The share button is shrunk to zero width and hidden, so it cannot be tapped and
            // takes no width of its own.
            ViewGroup.LayoutParams lp = shareContainer.getLayoutParams();
            lp.width = 0;
            shareContainer.setLayoutParams(lp);
            shareContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holder for video travels; shows a cover image where picture travels show the photo grid.
     */
    class TravelsVideoViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;
        TextView travelsContent;
        BGANinePhotoLayout ninePhotoLayout;

        TextView commentNum;
        TextView favorNum;
        LinearLayout favorContainer;
        LinearLayout commentContainer;
        ImageView favorIcon;
        LinearLayout shareContainer;
        TextView shareNum;
        View videoContainer;
        SimpleDraweeView shipinPicView;

        public TravelsVideoViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            travelsContent = (TextView) itemView.findViewById(R.id.item_travels_content);
            // Limits the description to two lines on video cards.
            travelsContent.setMaxLines(2);
            favorContainer = (LinearLayout) itemView.findViewById(R.id.favor_container);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.comment_container);
            shareContainer = (LinearLayout) itemView.findViewById(R.id.share_container);

            ViewGroup.LayoutParams lp = shareContainer.getLayoutParams();
            lp.width = 0;
            shareContainer.setLayoutParams(lp);
            shareContainer.setVisibility(View.INVISIBLE);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
            favorNum = (TextView) itemView.findViewById(R.id.favor_num);
            shareNum = (TextView) itemView.findViewById(R.id.share_num);
            videoContainer = itemView.findViewById(R.id.video_container);
            shipinPicView = (SimpleDraweeView) itemView.findViewById(R.id.video_pic);
            // Also set visible on each bind, so the cover area shows whatever state the layout
            // starts in.
            videoContainer.setVisibility(View.VISIBLE);
            View locationLayout = itemView.findViewById(R.id.location_container);
            // The location row exists in this layout but is never shown in video cards.
            locationLayout.setVisibility(View.GONE);

            favorContainer.setOnClickListener(onClickListener);
            commentContainer.setOnClickListener(onClickListener);

        }
    }

    /**
     * Holder for live chat cards; it has no like or comment controls.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        SimpleDraweeView livePic;
        TextView userName;
        TextView publishTime;
        TextView liveTitle;
        TextView liveIntro;
        TextView memberSum;

        public LiveViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            livePic = (SimpleDraweeView) itemView.findViewById(R.id.live_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            liveTitle = (TextView) itemView.findViewById(R.id.live_title);
            liveIntro = (TextView) itemView.findViewById(R.id.live_intro);
            memberSum = (TextView) itemView.findViewById(R.id.member_sum);
        }
    }

    /**
     * Holder for themed activity cards, with title, departure, days, price and an offline marker.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        SimpleDraweeView actiPic;
        TextView userName;
        TextView publishTime;
        TextView actiTitle;
        TextView actiDepart;
        TextView actiDays;
        TextView actiPrice;
        ImageView offLineImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            actiPic = (SimpleDraweeView) itemView.findViewById(R.id.acti_pic);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            actiTitle = (TextView) itemView.findViewById(R.id.acti_title);
            actiDepart = (TextView) itemView.findViewById(R.id.acti_from);
            actiDays = (TextView) itemView.findViewById(R.id.acti_day);
            actiPrice = (TextView) itemView.findViewById(R.id.discount_price);
            offLineImage = (ImageView) itemView.findViewById(R.id.off_line_image);
        }
    }

    /**
     * Holder for strategy cards. It reuses a travels-style layout with the photo grid and follow
     * button hidden and a single picture shown.
     */
    class TravelsStrategyViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;
        TextView travelsContent;
        TextView trval_title;
        SimpleDraweeView strategyPic;
        BGANinePhotoLayout ninePhotoLayout;

        LinearLayout favorContainer;
        LinearLayout commentContainer;
        LinearLayout shareContainer;
        TextView commentNum;
        ImageView favorIcon;
        TextView favorNum;
        TextView shareNum;

        public TravelsStrategyViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            travelsContent = (TextView) itemView.findViewById(R.id.item_travels_content);
            travelsContent.setMaxLines(2);
            trval_title = (TextView) itemView.findViewById(R.id.trval_title);
            strategyPic = (SimpleDraweeView) itemView.findViewById(R.id.strategy_pic);
            ninePhotoLayout = (BGANinePhotoLayout) itemView.findViewById(R.id.item_travels_photos);
            // The grid is hidden here and never bound, since strategy items show only strategyPic.
            ninePhotoLayout.setVisibility(View.GONE);

            View followView = itemView.findViewById(R.id.follow);
            // Strategy cards do not offer following from the feed.
            followView.setVisibility(View.GONE);

            favorContainer = (LinearLayout) itemView.findViewById(R.id.favor_container);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.comment_container);
            shareContainer = (LinearLayout) itemView.findViewById(R.id.share_container);
            ViewGroup.LayoutParams lp = shareContainer.getLayoutParams();
            lp.width = 0;
            shareContainer.setLayoutParams(lp);
            shareContainer.setVisibility(View.INVISIBLE);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
            favorNum = (TextView) itemView.findViewById(R.id.favor_num);
            shareNum = (TextView) itemView.findViewById(R.id.share_num);

            // Like and comment taps take the same paths as on travels cards, using the position
            // tags set on bind.
            favorContainer.setOnClickListener(onClickListener);
            commentContainer.setOnClickListener(onClickListener);
        }
    }
}
