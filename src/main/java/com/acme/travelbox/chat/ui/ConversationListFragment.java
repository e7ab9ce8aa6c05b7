package com.acme.travelbox.chat.ui;

import com.easemob.easeui.ui.EaseConversationListFragment;

/**
 * The conversation list of MessageActivity, as EaseUI draws it; MessageActivity handles the taps.
 */
public class ConversationListFragment extends EaseConversationListFragment {
}
