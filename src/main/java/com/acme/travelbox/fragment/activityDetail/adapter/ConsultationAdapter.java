/*
 * Shows consultation questions and answers in a RecyclerView, below one fixed header view. Adapter
 * position 0 is always the header (view type -1), and later positions map to list index position -
 * 1, so getItemCount is the list size plus one. Callers change the list through add and clear,
 * which do not notify the RecyclerView, so refreshing is left to the caller. Tapping an avatar
 * reads the QABean stored in that avatar's tag and opens the matching user detail page.
 */
package com.acme.travelbox.fragment.activityDetail.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.QABean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Built by the caller and reused as the single header row; this adapter never inflates it.
     */
    View mHeader;
    Context mContext;
    public ConsultationAdapter(Context ctx, View header) {
        mHeader = header;
        mContext = ctx;
    }

    /**
     * Appends without notifying observers; the caller must issue the notify call.
     */
    public void add(List<QABean> qaBean) {
        mQABeanArrayList.addAll(qaBean);
    }

    /**
     * position is a list index, not an adapter position: inserting at 0 shows the item right under
     * the header, at adapter position 1.
     */
    public void add(int position, QABean qaBean) {
        mQABeanArrayList.add(position ,qaBean);
    }

    public void clear() {
        mQABeanArrayList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // -1 is the header type from getItemViewType. The header view is wrapped in an anonymous
        // subclass because RecyclerView.ViewHolder is abstract.
        if (viewType == -1) {
            holder = new RecyclerView.ViewHolder(mHeader) {
            };
        } else {
            ViewHolder holder1 = new ViewHolder(parent.getContext(), parent);
            holder = holder1;
            // The adapter is the avatar click listener, set once per holder. The clicked item is
            // found later through the view tag, not through the holder.
            holder1.userHeader.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The header needs no binding; its content is managed by whoever created the view.
        if (position == 0) {

        } else {
            // Shift by one to skip the header: adapter position 3 shows list element 2.
            QABean qaBean = mQABeanArrayList.get(position - 1);
            ViewHolder holder = (ViewHolder) h;
            holder.userHeader.setImageURI(Uri.parse(qaBean.getQUserHeaderPic()));
            holder.userHeader.setTag(qaBean);
            holder.userHeader.setDaren(qaBean.QisDaren());
            holder.userName.setText(qaBean.getQUserNickName());
            holder.userComment.setText(qaBean.getQuestion());
            holder.QTime.setText(qaBean.getQTime2Now());
            // An answer counts as present only when an answering user id is set. Otherwise the
            // whole answer block is hidden, which also clears state left over in a recycled row.
            if (!TextUtils.isEmpty(qaBean.getAUserId())) {
                holder.AParent.setVisibility(View.VISIBLE);
                holder.sellerName.setText(mContext.getString(R.string.consultation_seller_name_format, qaBean.getAUserNickName()));
                holder.sellerComment.setText(qaBean.getAnswer());
                holder.ATime.setText(qaBean.getATime2Now());
            } else {
                holder.AParent.setVisibility(View.GONE);
            }
            // Only the last row hides its separator: with three questions getItemCount is 4, so
            // position 3 gets INVISIBLE and keeps its space.
            holder.diver.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? -1 : 1;
    }

    @Override
    public int getItemCount() {
        return mQABeanArrayList.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so it reflects the row currently bound to this
        // avatar.
        QABean qaBean = (QABean) v.getTag();
        mContext.startActivity(JumpDelegateUtil.userDetailPage(qaBean.getQuserid(), qaBean.getDarenId()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userHeader;
        TextView userName;
        TextView userComment;
        TextView QTime;

        TextView sellerName;
        TextView sellerComment;
        TextView ATime;

        View AParent;

        View diver;

        public ViewHolder(Context context, ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row itself, while
            // layout params still come from parent.
            super(LayoutInflater.from(context).inflate(R.layout.item_activity_consultation, parent, false));
            userHeader = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userComment = (TextView) itemView.findViewById(R.id.user_comment);
            QTime = (TextView) itemView.findViewById(R.id.comment_time);
            sellerName = (TextView) itemView.findViewById(R.id.seller_name);
            sellerComment = (TextView) itemView.findViewById(R.id.seller_comment);
            ATime = (TextView) itemView.findViewById(R.id.seller_comment_time);
            AParent = itemView.findViewById(R.id.response_container);
            diver = itemView.findViewById(R.id.diver);
        }
    }


    /**
     * Backing list; element 0 appears at adapter position 1.
     */
    List<QABean> mQABeanArrayList = new ArrayList<>();
}
