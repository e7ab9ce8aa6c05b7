/*
 * Shows live-stream members in a recycled ListView row layout and, as a DataEditable, hands its
 * backing list to a controller that edits it in place. Each row keeps a ViewHolder as its tag, and
 * one shared click listener finds that holder through the clicked view's parent. A tap on the
 * avatar opens the member's detail page, and a tap on the manage button is passed to the
 * OnManagerClickListener with the row position and bean. setManagerEnable only shows or hides the
 * manage buttons for rows drawn after it is called.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.myinterface.DataEditable;
import com.acme.travelbox.util.CommonUtil;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatUser;

import java.util.List;

public class MemberManagerAdapter extends ArrayAdapter<SimpleUserInfoBean> implements DataEditable<SimpleUserInfoBean> {

    private boolean mManagerEnable;

    private OnManagerClickListener mOnManagerClickListener;

    /**
     * The avatar and manage button must be direct children of the row root, because the holder is
     * read from the parent's tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View parent = (View) v.getParent();
            ViewHolder viewHolder = (ViewHolder) parent.getTag();
            // Uses the position stored by the latest getView for this recycled row.
            SimpleUserInfoBean infoBean = getItem(viewHolder.position);
            if (v.getId() == R.id.member_header) {
                v.getContext().startActivity(JumpDelegateUtil.userDetailPage(infoBean.getUID(), infoBean.getExpertId()));
            } else if (v.getId() == R.id.action_manager) {
                if (mOnManagerClickListener != null) {
                    // No listener means the tap is ignored.
                    mOnManagerClickListener.onManagerClick(viewHolder.position, infoBean);
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleUserInfoBean infoBean = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_manager, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header = (HeaderImageView) convertView.findViewById(R.id.member_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.manager = convertView.findViewById(R.id.action_manager);

            viewHolder.manager.setOnClickListener(mOnClickListener);
            viewHolder.header.setOnClickListener(mOnClickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Updated on every bind, because a recycled row may now show a different item.
        viewHolder.position = position;

        viewHolder.header.setDaren(infoBean.isDaren());
        // An empty head URL falls back to the bundled default head drawable.
        viewHolder.header.setImageURI(TextUtils.isEmpty(infoBean.getHeadUrl()) ? CommonUtil.getDrawableUri(R.drawable.ic_head_img_default) : Uri.parse(infoBean.getHeadUrl()));

        viewHolder.name.setText(infoBean.getNickName());
        // INVISIBLE rather than GONE keeps each row's width the same whether managing is on or
        // off.
        viewHolder.manager.setVisibility(mManagerEnable ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public List<SimpleUserInfoBean> getBindData() {
        // Returns the live backing list, so callers that clear or add to it must call
        // notifyDataSetChanged afterward.
        return mObjects;
    }

    public void setOnManagerClickListener(OnManagerClickListener onManagerClickListener) {
        this.mOnManagerClickListener = onManagerClickListener;
    }

    /**
     * Opens a one-to-one chat with the given user, passing the user id and the ChatUser as a
     * Parcelable in the extras.
     */
    private void jumpToChatActivity(Context context, ChatUser chatUser) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, chatUser.getUserId());
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_USER_INFO_KEY, chatUser);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setManagerEnable(boolean managerEnable) {
        this.mManagerEnable = managerEnable;
    }

    static class ViewHolder {
        HeaderImageView header;
        TextView name;
        View manager;
        int position;
    }

    public interface OnManagerClickListener {
        void onManagerClick(int position, SimpleUserInfoBean simpleUserInfoBean);
    }
}
