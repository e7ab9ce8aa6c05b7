// Stand-in for EaseUI's message list (EaseUI 2.x source module, not served): the loaded messages
// of a conversation, oldest first, each as the sender's name over the message text; optionally
// only one sender's messages and the user's own. Taps go to the chat fragment's listener.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.ui.EaseBaseChatFragment;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {

    private final List<EMMessage> mMessages = new ArrayList<>();
    private EMConversation mConversation;
    private String mOnlyFrom;
    private EaseBaseChatFragment.EaseChatFragmentListener mListener;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(getItem(position));
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setAdapter(mAdapter);
    }

    public void init(EMConversation conversation, EaseBaseChatFragment.EaseChatFragmentListener listener) {
        mConversation = conversation;
        mListener = listener;
        refresh();
    }

    /** Shows only this sender's messages and the user's own; null shows all. */
    public void setOnlyFrom(String userId) {
        mOnlyFrom = userId;
    }

    public void refresh() {
        mMessages.clear();
        String me = EMChatManager.getInstance().getCurrentUser();
        for (EMMessage message : mConversation.getAllMessages()) {
            if (mOnlyFrom == null || mOnlyFrom.equals(message.getFrom()) || message.getFrom().equals(me)) {
                mMessages.add(message);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        setSelection(mMessages.size() - 1);
    }

    private View row(final EMMessage message) {
        Context context = getContext();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        ChatUser user = message.getFrom().equals(EMChatManager.getInstance().getCurrentUser()) ? EaseUserUtils.getCurrUserInfo()
                : EaseUserUtils.getUserInfo(message.getFrom());
        name.setText(user != null && user.getNickName() != null ? user.getNickName() : message.getFrom());
        row.addView(name);
        TextView bubble = new TextView(context);
        bubble.setText(EaseCommonUtils.getMessageDigest(message, context)
                + (message.status == EMMessage.Status.FAIL ? " (发送失败)" : ""));
        row.addView(bubble);
        if (mListener != null) {
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAvatarClick(message.getFrom());
                }
            });
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMessageBubbleClick(message);
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onMessageBubbleLongClick(message);
                    return true;
                }
            });
        }
        return row;
    }
}
