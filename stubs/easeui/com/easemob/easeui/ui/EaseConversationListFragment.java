// Stand-in for EaseUI's conversation list (EaseUI 2.x source module, not served): the logged-in
// user's conversations that hold messages, newest first, each with its name, last message and
// unread count (a sender not known yet is kept from what the last message tells of it, as
// EaseCommonUtils.saveMessageReceiverData does); taps go to the EaseConversationListItemClickListener. Laid out in code.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    private ArrayAdapter<EMConversation> mAdapter;
    private EaseConversationListItemClickListener mItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationListView = new ListView(getContext());
        mAdapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, conversationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        nameOf(conversation) + (unread > 0 ? " (" + unread + ")" : ""));
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), getContext()));
                return view;
            }
        };
        conversationListView.setAdapter(mAdapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onListItemLongClicked(conversationList.get(position));
                }
                return true;
            }
        });
        return conversationListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the conversations again. */
    public void refresh() {
        conversationList.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversationList.add(conversation);
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A user's nickname, or a group's name; the id when neither is known. */
    private String nameOf(EMConversation conversation) {
        String id = conversation.getUserName();
        if (conversation.isGroup()) {
            EaseUI.EaseChatGroupProvider groups = EaseUI.getInstance().getChatGroupProvider();
            ChatGroupNickName info = groups == null ? null : groups.getChatGroupInfoByGroupId(id);
            EMGroup group = EMGroupManager.getInstance().getGroup(id);
            return info != null ? info.getGroupNickName() : group != null ? group.getGroupName() : id;
        }
        ChatUser user = EaseUserUtils.getUserInfo(id);
        if (user == null) {
            // not known yet: kept from what the last message tells of its sender
            EaseCommonUtils.saveMessageReceiverData(conversation.getLastMessage());
            user = EaseUserUtils.getUserInfo(id);
        }
        return user != null && user.getNickName() != null ? user.getNickName() : id;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);

        void onListItemLongClicked(EMConversation conversation);
    }
}
