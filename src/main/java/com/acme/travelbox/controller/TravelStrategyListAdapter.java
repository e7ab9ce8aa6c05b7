/*
 * Renders each StrategyBean as a list row showing the author, a picture, counts of Q&A, likes and
 * shares, and a title taken from the bean's JSON details. getView tags the row and its follow,
 * like, comment and share areas with the row position. One shared click listener reads that tag
 * back, looks up the bean and dispatches on the clicked view's id. Like, follow and share actions
 * go to controller objects held by the adapter. The head icon has its own listener that opens the
 * author's user page.
 */
package com.acme.travelbox.controller;

import android.content.Intent;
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
import com.acme.travelbox.bean.request.StrategyBean;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelStrategyListAdapter extends ArrayAdapter<StrategyBean> {

    /**
     * Passed unchanged into detail-page intents as the "type" extra.
     */
    int type;

    LoadingFragment fragment;
    FollowController followController;
    AddLikeController addLikeController;
    AddShareController addShareController;

    /**
     * Appended to the like and share controller names, so adapters built with different status
     * values give their controllers different names.
     */
    int status;

    /**
     * The share controller receives fragment.getActivity() once, here, so it keeps whatever
     * activity the fragment had when the adapter was built.
     */
    public TravelStrategyListAdapter(LoadingFragment fragment, int type, int status){
        this.fragment = fragment;
        this.type = type;
        this.status = status;
        // Obtained from getInstance() rather than constructed, unlike the like and share
        // controllers, which belong to this adapter.
        followController = FollowController.getInstance();
        addLikeController = new AddLikeController("TravelNoteListAdapterAddLike"+status);
        addShareController = new AddShareController(fragment.getActivity(), "TravelNoteListAdapterAddShare"+status);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StrategyBean noteBean = getItem(position);
        // Rows are recycled, so every view below is set on every call; a value left unset would
        // keep the previous row's content.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_note_for_gonglue, parent, false);
        }

        HeaderImageView userIcon = (HeaderImageView) convertView.findViewById(R.id.user_icon);
        TextView userName = (TextView) convertView.findViewById(R.id.user_name);
        TextView publishTime = (TextView) convertView.findViewById(R.id.publish_time);
        TextView travelsContent = (TextView) convertView.findViewById(R.id.item_travels_content);
        TextView trval_title = (TextView)convertView.findViewById(R.id.trval_title);
        TextView commentNum = (TextView) convertView.findViewById(R.id.comment_num);
        TextView favorNum = (TextView) convertView.findViewById(R.id.favor_num);
        TextView shareNum = (TextView) convertView.findViewById(R.id.share_num);
        LinearLayout favorContainer = (LinearLayout) convertView.findViewById(R.id.favor_container);
        LinearLayout commentContainer = (LinearLayout) convertView.findViewById(R.id.comment_container);
        LinearLayout shareContainer = (LinearLayout) convertView.findViewById(R.id.share_container);
        ImageView favorIcon = (ImageView)convertView.findViewById(R.id.iv_favor);
        ImageView view = (ImageView)convertView.findViewById(R.id.blank);
        SimpleDraweeView strategyPic = (SimpleDraweeView)convertView.findViewById(R.id.strategy_pic);
        BGANinePhotoLayout ninePhotoLayout = (BGANinePhotoLayout) convertView.findViewById(R.id.item_travels_photos);
        // The photo grid is hidden on every bind; this layout shows the single strategyPic
        // instead.
        ninePhotoLayout.setVisibility(View.GONE);
        View locationContainer = convertView.findViewById(R.id.location_container);
        TextView view1 = (TextView)convertView.findViewById(R.id.location);
        // Only the string "1" counts as liked; any other value, including null, shows the unliked
        // icon.
        favorIcon.setBackgroundResource("1".equals(noteBean.getIsLike())?R.drawable.iv_favored:R.drawable.iv_favor);

        //个人信息
        userIcon.setImageURI(noteBean.getHeadpicurl());
        // Any fameId other than "-1", including null, turns the badge on.
        userIcon.setDaren(!"-1".equals(noteBean.getFameId()));
        // Read back by onHeadIconClickListener to find the bean for this row.
        userIcon.setTag(position);
        userIcon.setOnClickListener(onHeadIconClickListener);
        userName.setText(noteBean.getNickname());
        publishTime.setText(noteBean.getmDate());
        ImageView  follow = (ImageView) convertView.findViewById(R.id.follow);
        // When isconcern is "1" the user is already followed, so the button shows the unfollow
        // image.
        if("1".equals(noteBean.getIsconcern())){
            follow.setBackgroundResource(R.drawable.unfollow);
        }else{
            follow.setBackgroundResource(R.drawable.follow);
        }

        //游记信息
        commentNum.setText(noteBean.getQaCount());
        favorNum.setText(noteBean.getLikeCount());

        shareNum.setText(noteBean.getSharecount().toString());
        travelsContent.setText(noteBean.getStrategyname());
        // Stays empty when the details JSON fails to parse or has no entry of type "0", which
        // leaves the title blank.
        String detail="";
        try {
            // Takes the text of the first entry whose type is "0". For
            // [{"type":"1"},{"type":"0","text":"Day one"}] the title becomes "Day one". An
            // exception can only occur before a match, so a parse error always leaves detail
            // empty.
            JSONArray mJSONArray = new JSONArray(noteBean.getDetatils());
            for (int i=0;i<mJSONArray.length();i++){
                JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                String type = mJSONObject.getString("type");
                if(type.equals("0")){
                    detail = mJSONObject.getString("text");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trval_title.setText(detail);
        strategyPic.setImageURI(noteBean.getPicUrl());
           strategyPic.setVisibility(View.VISIBLE);
        locationContainer.setVisibility(View.GONE);

        // Each clickable view carries its position as an Integer tag; viewClickListener casts the
        // tag back to int, so these tags must stay Integers.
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
        return convertView;
    }


    /**
     * Shared by every row and button. It gets the bean from the tag set in the latest getView call
     * and chooses the action by the clicked view's id.
     */
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            StrategyBean bean = getItem(position);
            switch (v.getId()){
                // This case and the next one both open the detail page with the strategy id as
                // "travelsid" and the adapter's type.
                case R.id.item_travels_shipin_view:
                {
                    Intent intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                    intent.putExtra("travelsid", bean.getStrategyid());
                    intent.putExtra("type", type);
                    fragment.startActivity(intent);
                }
                break;
                case R.id.item_travels_view:
                {
                    Intent intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                    intent.putExtra("travelsid", bean.getStrategyid());
                    intent.putExtra("type", type);
                    fragment.startActivity(intent);
                }
                break;
                // Flips the bean's like flag before calling the controller, then passes the new
                // state and a count worked out from the text on screen. If favor_num shows "12"
                // and the item is not liked, the flag becomes "1", the controller gets 13 and
                // addLike runs. Unliking "12" gives 11 and cancelLike. parseInt throws if the
                // label is not a plain integer.
                case R.id.favor_container:
                {
                    // findViewById searches only v and its children, so favor_num has to sit
                    // inside favor_container in the layout.
                    TextView favorNum = (TextView)v.findViewById(R.id.favor_num);
                    if(!"1".equals(bean.getIsLike())){
                        bean.setIsLike("1");
                        addLikeController.setRootView(v);
                        addLikeController.setObjId(bean.getStrategyid());
                        addLikeController.setIsLike(bean.getIsLike());

                        int count = Integer.parseInt(favorNum.getText().toString());
                        addLikeController.setFavorCount(count+1);

                        addLikeController.addLike();
                    }else{
                        bean.setIsLike("0");
                        addLikeController.setRootView(v);
                        addLikeController.setObjId(bean.getStrategyid());
                        addLikeController.setIsLike(bean.getIsLike());

                        int count = Integer.parseInt(favorNum.getText().toString());
                        addLikeController.setFavorCount(count-1);

                        addLikeController.cancelLike();

                    }
                }
                break;
                case R.id.comment_container:
                {
					TravelsQAActivity.jump( fragment.getContext(),bean.getStrategyid());
                }
                break;
                case R.id.share_container:
                {
                    // The share uses getImgUrl, a different getter from the getPicUrl image shown
                    // in the row.
                    String imgUrl = bean.getImgUrl();
                    // The share count label is looked up inside the clicked container, so the
                    // controller can update that row's number.
                    addShareController.setShareNumView((TextView)v.findViewById(R.id.share_num));
                    addShareController.openShareView(bean.getStrategyid(), bean.getShareUrl(), imgUrl, bean.getNickname(), bean.getStrategyname());
                }
                break;
                // The bean and button are handed over before doFollowJob. The boolean is true to
                // follow when isconcern is not "1", and false to unfollow when it is.
                case R.id.follow:{
                        followController.setBean(bean);
                        followController.setFollowView(v);
                        if("1".equals(bean.getIsconcern())){
                            followController.doFollowJob(bean.getUserid(), false, "3");
                        }else{
                            followController.doFollowJob(bean.getUserid(), true, "3");
                        }
                }
                break;
            }
        }
    };

    /**
     * Starts the user page with the clicked view's own context rather than through the fragment.
     */
    View.OnClickListener onHeadIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position= (int) v.getTag();
            StrategyBean travelNoteBean = getItem(position);
            v.getContext().startActivity(JumpDelegateUtil.userDetailPage(travelNoteBean.getUserid(), travelNoteBean.getFameId()));
        }
    };
}
