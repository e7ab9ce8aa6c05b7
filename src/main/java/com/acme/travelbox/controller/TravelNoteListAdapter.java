/*
 * Fills list rows from TravelNoteBean items for a LoadingFragment, and the type given at
 * construction chooses the row layout and the media area: a photo grid, a video preview, or one of
 * the two. getView binds each row and puts the row position as a tag on every clickable view. Two
 * shared listeners read that tag back, fetch the bean with getItem, and either call the follow,
 * like and share controllers or start a detail, Q&A, video or user page. The like and share
 * controllers belong to each adapter and are keyed by status. After clearController those fields
 * are null, so it belongs at the end of the list's life.
 */
package com.acme.travelbox.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.bean.TravelNoteBean;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Items come from getItem(position) of the ArrayAdapter superclass, and each click handler looks a
 * bean up again from the position tag instead of keeping a reference to it.
 */
public class TravelNoteListAdapter extends ArrayAdapter<TravelNoteBean> {
    /**
     * Built in both constructors. clearController clears it and sets it to null.
     */
    AddLikeController addLikeController;
    /**
     * Only the four-argument constructor sets this. When it is null, getView takes its colours
     * from the parent's context instead.
     */
    private Context mContext;
    /**
     * FollowController is a shared singleton, but the like and share controllers are new for each
     * adapter. Their key ends with status, so adapters built with status 0 and 1 get the keys
     * ending in 0 and 1.
     */
    public TravelNoteListAdapter(LoadingFragment fragment, int type, int status) {
        this.fragment = fragment;
        this.type = type;
        this.status = status;
        followController = FollowController.getInstance();
        addLikeController = new AddLikeController("TravelNoteListAdapterAddLike" + status);
        addShareController = new AddShareController(fragment.getActivity(),"TravelNoteListAdapterAddShare" + status);
    }

    /**
     * Same as the three-argument constructor, but it also keeps a context that getView prefers for
     * colour lookups.
     */
    public TravelNoteListAdapter(LoadingFragment fragment, int type, int status, Context mContext) {
        this.fragment = fragment;
        this.type = type;
        this.status = status;
        this.mContext = mContext;
        followController = FollowController.getInstance();
        addLikeController = new AddLikeController("TravelNoteListAdapterAddLike" + status);
        addShareController = new AddShareController(fragment.getActivity(),"TravelNoteListAdapterAddShare" + status);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelNoteBean noteBean = getItem(position);
        // Only the constructors set type, so a recycled row always comes from the same layout this
        // branch would inflate now.
        if (convertView == null) {
            if(type == 2){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_note_for_vedio, parent, false);
            }else{
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_note, parent, false);
            }
        }
        HeaderImageView userIcon = ((HeaderImageView) convertView.findViewById(R.id.user_icon));
        TextView userName = ((TextView) convertView.findViewById(R.id.user_name));
        TextView publishTime = ((TextView) convertView.findViewById(R.id.publish_time));
        TextView travelsContent = ((TextView) convertView.findViewById(R.id.item_travels_content));
        travelsContent.setMaxLines(2);

        LinearLayout favorContainer = (LinearLayout) convertView.findViewById(R.id.favor_container);
        LinearLayout commentContainer = (LinearLayout) convertView.findViewById(R.id.comment_container);
        LinearLayout shareContainer = (LinearLayout) convertView.findViewById(R.id.share_container);

        TextView commentNum = ((TextView) convertView.findViewById(R.id.comment_num));
        ImageView favorIcon = ((ImageView) convertView.findViewById(R.id.iv_favor));
        TextView favorNum = (TextView) convertView.findViewById(R.id.favor_num);
        TextView shareNum = (TextView) convertView.findViewById(R.id.share_num);
        ImageView playBtn =  ((ImageView) convertView.findViewById(R.id.video_play_img));
        ImageView view =  ((ImageView) convertView.findViewById(R.id.blank));
        View locationContainer = convertView.findViewById(R.id.location_container);
        TextView location = ((TextView) convertView.findViewById(R.id.location));

        // Only the exact string "1" counts as liked. "0", null or any other value shows the plain
        // icon.
        favorIcon.setBackgroundResource(
                "1".equals(noteBean.getIsLike())?
                        R.drawable.iv_favored : R.drawable.iv_favor);
        // Falls back to the default avatar resource when no head picture is set
        userIcon.setImageURI(!TextUtils.isEmpty(noteBean.getHeadPicUrl())
                ? Uri.parse(noteBean.getHeadPicUrl()) : Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        // Any fameId other than "-1", null included, passes true to setDaren.
        userIcon.setDaren(!"-1".equals(noteBean.getFameId()));
        // The position tag lets onHeadIconClickListener find this row's bean.
        userIcon.setTag(position);
        userIcon.setOnClickListener(onHeadIconClickListener);
        userName.setText(noteBean.getNickName());
        publishTime.setText(noteBean.getDate());
        ImageView follow = ((ImageView) convertView.findViewById(R.id.follow));
        // An isconcern of "1" shows the unfollow drawable, and any other value shows the follow
        // drawable.
        if("1".equals(noteBean.getIsconcern())){
            follow.setBackgroundResource(R.drawable.unfollow);
        }else{
            follow.setBackgroundResource(R.drawable.follow);
        }
        commentNum.setText(noteBean.getQaNum());
        // The click handler later parses this text with Integer.parseInt, so the favour count must
        // be plain digits.
        favorNum.setText(noteBean.getFavorNum());
        // getSharecount must not return null, because toString is called on its result directly.
        shareNum.setText(noteBean.getSharecount().toString());
        // Liked rows show the count in orange and others in grey, from mContext if it is set and
        // otherwise from the parent's context.
        favorNum.setTextColor("1".equals(noteBean.getIsLike()) ?
                (mContext != null ? mContext : parent.getContext()).getResources().getColor(R.color.holo_orange_light):
                (mContext != null ? mContext : parent.getContext()).getResources().getColor(R.color.btn_gray_normal));

        // Null or empty remarks hide the text view. Both branches set visibility, so a recycled
        // row never keeps the previous note's state.
        if (TextUtils.isEmpty(noteBean.getRemarks())) {
            travelsContent.setVisibility(View.GONE);
        } else {
            travelsContent.setVisibility(View.VISIBLE);
            travelsContent.setText(noteBean.getRemarks());
        }

        BGANinePhotoLayout ninePhotoLayout = ((BGANinePhotoLayout) convertView.findViewById(R.id.item_travels_photos));

        // videoContainer and shipinContainer look up the same id, so they are the same view.
        View videoContainer = convertView.findViewById(R.id.video_container);
        SimpleDraweeView shipinPicView = (SimpleDraweeView) convertView.findViewById(R.id.video_pic);
        View shipinContainer = convertView.findViewById(R.id.video_container);
        // Only types 1, 2 and 3 touch the media area. The cast requires the fragment to implement
        // BGANinePhotoLayout.Delegate, or a ClassCastException is thrown here.
        if(type == 3){  //美景广场状态
            ninePhotoLayout.init(fragment.getActivity());
            ninePhotoLayout.setDelegate((BGANinePhotoLayout.Delegate) fragment);
            // The grid also gets the position tag, which the fragment can use as delegate to map a
            // tap back to its note.
            ninePhotoLayout.setData(noteBean.getTravelsDetailList(),true);
            ninePhotoLayout.setTag(position);
        }else if(type == 2){  //视频状态
            videoContainer.setVisibility(View.VISIBLE);
            shipinPicView.setImageURI(noteBean.getVideopicurl());
        }else if(type == 1){ // 初始状态
            // Type 1 decides per note: with no video picture URL the photo grid is bound and the
            // video area is hidden, otherwise the grid is hidden and the preview is shown.
            if (TextUtils.isEmpty(noteBean.getVideopicurl())) {
                //隐藏视频那一块儿
                ninePhotoLayout.init(fragment.getActivity());
                ninePhotoLayout.setDelegate((BGANinePhotoLayout.Delegate) fragment);
                ninePhotoLayout.setData(noteBean.getTravelsDetailList(),true);
                ninePhotoLayout.setTag(position);
                shipinContainer.setVisibility(View.GONE);
                shipinPicView.setImageURI("");
            }else{
                //隐藏图片上传列表
                ninePhotoLayout.setVisibility(View.GONE);
                //显示视频那一块儿
                shipinContainer.setVisibility(View.VISIBLE);
                shipinPicView.setImageURI(noteBean.getVideopicurl());
            }
        }

        if (TextUtils.isEmpty(noteBean.getLocation())) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
            location.setText(noteBean.getLocation());
        }

        // The root view and five children all share viewClickListener. Each one carries the
        // position, and the listener tells them apart by view id.
        convertView.setTag(position);
        convertView.setOnClickListener(viewClickListener);
        follow.setTag(position);
        follow.setOnClickListener(viewClickListener);

        favorContainer.setTag(position);
        favorContainer.setOnClickListener(viewClickListener);
        commentContainer.setTag(position);
        commentContainer.setOnClickListener(viewClickListener);
        shareContainer.setTag(position);
        shareContainer.setOnClickListener(viewClickListener);
        playBtn.setTag(position);
        playBtn.setOnClickListener(viewClickListener);
        return convertView;
    }

    /**
     * Releases both per-adapter controllers and sets them to null. A like or share click after
     * this would dereference null.
     */
    public void clearController(){
        addLikeController.clear();
        addLikeController = null;

        addShareController.clear();
        addShareController = null;
    }

    /**
     * Serves as the context for starting activities and as the photo grid's host and delegate.
     */
    LoadingFragment fragment;
    /**
     * 1, 2 and 3 are the values getView checks. It is also sent as the "type" extra to the detail
     * page.
     */
    int type;
    /**
     * Used only to build the controller keys.
     */
    int status;
    FollowController followController;
    AddShareController addShareController;
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getView set an Integer position, and this cast unboxes it.
            int position = (int) v.getTag();
            final TravelNoteBean bean = getItem(position);
            switch (v.getId()) {
                case R.id.follow:
                    followController.setBean(bean);
                    followController.setFollowView(v);
                    // Following users are unfollowed (false) and others are followed (true). The
                    // controller gets the bean and the view first, which lets it update them.
                    if (bean.isConcern()) {
                        followController.doFollowJob(bean.getmUserId(), false,"3");
                    } else {
                        followController.doFollowJob(bean.getmUserId(), true,"3");
                    }
                    break;
                case R.id.favor_container:
                    // The new count comes from the displayed number, not from the bean. For
                    // example, "12" sends 13 on like and 11 on unlike. The bean's isLike flips
                    // before the request, so the next bind shows the new state.
                    TextView favorNum = (TextView) v.findViewById(R.id.favor_num);
                    if (!"1".equals(bean.getIsLike())) {
                        bean.setIsLike("1");
                        addLikeController.setRootView(v);
                        addLikeController.setObjId(bean.getTravelsId());
                        addLikeController.setIsLike("1");
                        int count = Integer.parseInt(favorNum.getText().toString());
                        addLikeController.setFavorCount(++count);
                        addLikeController.addLike();
                    } else {
                        bean.setIsLike("0");
                        addLikeController.setRootView(v);
                        addLikeController.setObjId(bean.getTravelsId());
                        addLikeController.setIsLike("0");
                        int count = Integer.parseInt(favorNum.getText().toString());
                        addLikeController.setFavorCount(--count);
                        addLikeController.cancelLike();
                    }
                    break;
                // A tap on either view opens the same detail page, with the note id and this
                // adapter's type.
                case R.id.item_travels_view: //游记状态
                    Intent intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                    intent.putExtra("travelsid",bean.getTravelsId());
                    intent.putExtra("type",type);
                    fragment.startActivity(intent);
                    break;
                case R.id.item_travels_shipin_view: //视频状态
                    final Intent intent1 = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                    intent1.putExtra("travelsid",bean.getTravelsId());
                    intent1.putExtra("type",type);
                    fragment.startActivity(intent1);
                    break;
                case R.id.share_container:
                    //打开分享面板
                    String  imgUrl = bean.getImgUrl();
                    // The share controller gets the row's count view so it can update it. The last
                    // share argument is an empty string.
                    addShareController.setShareNumView((TextView) v.findViewById(R.id.share_num));
                    addShareController.openShareView(bean.getTravelsId(),bean.getShareUrl(),imgUrl,bean.getNickName(),bean.getRemarks(),"");
                    break;
                case R.id.comment_container:
                    TravelsQAActivity.jump(fragment.getContext(),bean.getTravelsId());
                    break;
                case R.id.video_play_img:
                    // The player gets the video address and the preview URL and is started from
                    // the fragment's context.
                    Intent intentPlay = new Intent(fragment.getContext(), PLVideoViewActivity.class);
                    intentPlay.putExtra("videoSrc",bean.getVideoaddr());
                    intentPlay.putExtra("picSrc", bean.getVideopicurl());
                    fragment.getContext().startActivity(intentPlay);
                    break;
            }
        }
    };

    public Dialog mProgressDialog;
    /**
     * Builds the user page intent from the note author's id and fameId and starts it from the
     * tapped view's context.
     */
    View.OnClickListener onHeadIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            TravelNoteBean travelNoteBean = getItem(position);
            Intent intent = JumpDelegateUtil.userDetailPage(travelNoteBean.getmUserId(), travelNoteBean.getFameId());
            v.getContext().startActivity(intent);
        }
    };
}
