/*
 * Renders each question-and-answer entry of a consultation list, reusing row views through a
 * ViewHolder stored in the view's tag. Each row shows the asker's avatar, name, question and
 * relative time. It shows an answer block only when the entry has an answering user, and a divider
 * on every row except the last.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.QABean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

public class ConsultationListAdapter extends ArrayAdapter<QABean> {
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final QABean bean = getItem(position);
        ViewHolder viewHolder;
        // Inflation and findViewById run only for a new row; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_consultation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userHeader = ((HeaderImageView) convertView.findViewById(R.id.user_icon));
            viewHolder.userName = ((TextView) convertView.findViewById(R.id.user_name));
            viewHolder.userComment = ((TextView) convertView.findViewById(R.id.user_comment));
            viewHolder.QTime = ((TextView) convertView.findViewById(R.id.comment_time));
            viewHolder.sellerName = ((TextView) convertView.findViewById(R.id.seller_name));
            viewHolder.sellerComment = ((TextView) convertView.findViewById(R.id.seller_comment));
            viewHolder.ATime = ((TextView) convertView.findViewById(R.id.seller_comment_time));
            viewHolder.AParent = convertView.findViewById(R.id.response_container);
            viewHolder.diver = convertView.findViewById(R.id.diver);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.userHeader.setImageURI(Uri.parse(bean.getQUserHeaderPic()));

        // The listener is set on every bind, so a recycled row opens the profile of the entry it
        // now shows, not the one it was created for.
        viewHolder.userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.getContext().startActivity(JumpDelegateUtil.userDetailPage(bean.getQuserid(), bean.getDarenId()));
            }
        });
        viewHolder.userHeader.setDaren(bean.QisDaren());
        viewHolder.userName.setText(bean.getQUserNickName());
        viewHolder.userComment.setText(bean.getQuestion());
        viewHolder.QTime.setText(bean.getQTime2Now());
        // Because rows are recycled, the answer block is shown or hidden on every bind; with an
        // empty answering user id it is GONE and takes no space.
        if (!TextUtils.isEmpty(bean.getAUserId())) {
            viewHolder.AParent.setVisibility(View.VISIBLE);
            viewHolder.sellerName.setText(convertView.getContext().getString(R.string.consultation_seller_name_format, bean.getAUserNickName()));
            viewHolder.sellerComment.setText(bean.getAnswer());
            viewHolder.ATime.setText(bean.getATime2Now());
        } else {
            viewHolder.AParent.setVisibility(View.GONE);
        }
        // With 5 items, for example, only position 4 hides its divider; INVISIBLE keeps the row's
        // height unchanged.
        viewHolder.diver.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        HeaderImageView userHeader;
        TextView userName;
        TextView userComment;
        TextView QTime;
        TextView sellerName;
        TextView sellerComment;
        TextView ATime;
        View AParent;
        View diver;
    }
}
