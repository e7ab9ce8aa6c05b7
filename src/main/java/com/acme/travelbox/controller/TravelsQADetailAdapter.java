/*
 * Lists the replies under one question and lets the user answer either the question or a single
 * reply. The question comes in as a TravelsCommentBean and gives the parent id and nickname used
 * by the edit view. Each reply row is a TravelsQADetailBean drawn with the same item layout as the
 * question list. getView recycles rows, keeping a ViewHolder in the row's tag and the position in
 * the avatar's tag. Every reply goes through one AddTravelsQADialogController in TO_HOST mode,
 * which destory releases.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.bean.TravelsQADetailBean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

public class TravelsQADetailAdapter extends ArrayAdapter<TravelsQADetailBean> {
    private Activity context;
    private View mEditView;
    private String mTravelsId;
    private String mQAId;
    private TravelsCommentBean qaBean;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The row's own tag holds its ViewHolder, so the position comes from the avatar's
                // tag instead, which getView refreshes on each call.
                case R.id.item_travels_qa: {
                    //点击问题，显示回复弹框
                    ViewHolder holder = (ViewHolder) v.getTag();
                    int position = (int) holder.userHeader.getTag();
                    TravelsQADetailBean bean = getItem(position);
                    controller.setTravelsId(mTravelsId);
                    controller.setParentId(bean.getQAId());
                    // Answering a reply threads the answer under that reply's id and prefills
                    // "@nickname " in the input.
                    controller.setAnsPrefix("@" + bean.getNickName() + " ");
                    controller.show();
                    controller.setHint("回复" + bean.getNickName() + ":");
                    break;
                }
                case R.id.add_comment_btn: {//点击添加问题
                    controller.setTravelsId(mTravelsId);
                    // The edit view answers the question itself: the parent is the question's id
                    // and no @ prefix is added.
                    controller.setParentId(mQAId);
                    controller.setAnsPrefix("");
                    controller.show();
                    controller.setHint("回复" + qaBean.getNickName() + ":");
                    break;
                }
                case R.id.user_icon: {//点击用户头像
                    int position = (int) v.getTag();
                    TravelsQADetailBean bean = getItem(position);
                    JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId());
                    break;
                }
            }
        }
    };

    private AddTravelsQADialogController controller;

    /**
     * bean must be non-null: its QA id is read here and its nickname later in the add-comment
     * case.
     */
    public TravelsQADetailAdapter(Activity activity, View editView, String travelsId, TravelsCommentBean bean) {
        context = activity;
        mEditView = editView;
        mEditView.setOnClickListener(mOnClickListener);
        controller = new AddTravelsQADialogController(context, AddTravelsQADialogController.TRAVELS_QA_TAG_TO_HOST);
        this.mTravelsId = travelsId;
        this.qaBean = bean;
        this.mQAId = bean.getQAId();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row gets its listeners once; a recycled row keeps them and only has its data and
        // avatar tag rebound below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the layout's root are not
            // applied.
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_travels_comment, null);
            viewHolder.userHeader = (HeaderImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.userComment = (TextView) convertView.findViewById(R.id.user_comment);
            viewHolder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.reply_count);
            viewHolder.toReplyDetail = (LinearLayout) convertView.findViewById(R.id.to_reply_detail);
            viewHolder.userHeader.setOnClickListener(mOnClickListener);
            viewHolder.position = position;
            convertView.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every call because a recycled row may now show a different position.
        viewHolder.userHeader.setTag(position);
        TravelsQADetailBean data = getItem(position);

        if(!TextUtils.isEmpty(data.getHeadPicurl())){
            viewHolder.userHeader.setImageURI(Uri.parse(data.getHeadPicurl()));
        }else{
            viewHolder.userHeader.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        viewHolder.userName.setText(data.getNickName());
        viewHolder.userComment.setText(data.getComment());
        viewHolder.commentTime.setText(data.getDate());
        // Same daren rule as the question list: any fame id other than "-1" shows the badge.
        viewHolder.userHeader.setDaren(!"-1".equals(data.getFameId()));
        // Replies have no nested reply link, and every row gets the same f2f2f2 background
        // whatever its position.
        viewHolder.toReplyDetail.setVisibility(View.GONE);
        convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
        return convertView;
    }

    /**
     * After this the controller is null, so the dialog-opening click cases must not fire.
     */
    public void destory(){
        controller.clear();
        controller = null;
    }

    /**
     * position is written once at creation and not updated when the row is reused; the click
     * handler reads the avatar tag instead.
     */
    class ViewHolder {
        HeaderImageView userHeader;
        TextView userName;
        TextView userComment;

        TextView commentTime;
        TextView replyCount;
        LinearLayout toReplyDetail;

        int position;
    }

}
