/*
 * Wraps an already-inflated block holding three tappable areas (message replies, comments and
 * zan), each with a count badge. The constructor finds the child views and forwards each area's
 * tap to one optional listener. setCount fills the badges, and setVisiable shows or removes the
 * whole block.
 */
package com.easemob.easeui.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.easeui.R;

public class MessageReplyView {

	/**
	 * Stays null until setMessageReplyClickListener is called, and taps are ignored while it is
	 * null.
	 */
	private MessageReplyClickListener mMessageReplyClickListener = null;
	
	private ViewGroup mParent = null;
	
	private TextView mMessageReplyCountView;
	private TextView mTravelNoteCountView;
	private TextView mZanCountView;

	
	/**
	 * parent must contain message_parent, comment_message_parent and zan_message_parent. If any is
	 * missing, findViewById returns null and setOnClickListener throws.
	 */
	public MessageReplyView(ViewGroup parent) {
		 mParent = parent;
		 mMessageReplyCountView = (TextView) parent.findViewById(R.id.message_count);
		 View messageParent = parent.findViewById(R.id.message_parent);
		 messageParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mMessageReplyClickListener != null) {
					mMessageReplyClickListener.onMessageReplyClick();
				}
			}
		});
		 View commentParent = parent.findViewById(R.id.comment_message_parent);
		 commentParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mMessageReplyClickListener != null) {
						mMessageReplyClickListener.onTravelCommentViewClick();
					}
				}
			});
		 View zanParent = parent.findViewById(R.id.zan_message_parent);
		 zanParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mMessageReplyClickListener != null) {
					mMessageReplyClickListener.onZanViewClick();
				}
			}
		});
		 mTravelNoteCountView = (TextView) parent.findViewById(R.id.comment_count);
		 mZanCountView = (TextView) parent.findViewById(R.id.zan_message_count);
	}
	
	/**
	 * Argument order (message, zan, comment) differs from the order the badges are filled.
	 * Example: setCount(3, 0, 12) shows "3" on messages, "12" on comments, and hides zan. Zero or
	 * negative counts use INVISIBLE, so the badge keeps its space and the layout does not shift.
	 */
	public void setCount(long messageCount, long zanCount, long commentCount) {
		
		if (messageCount > 0) {
			mMessageReplyCountView.setText(String.valueOf(messageCount));
			mMessageReplyCountView.setVisibility(View.VISIBLE);
		} else {
			mMessageReplyCountView.setVisibility(View.INVISIBLE);
		}
		
		if (commentCount > 0) {
			mTravelNoteCountView.setText(String.valueOf(commentCount));
			mTravelNoteCountView.setVisibility(View.VISIBLE);
		} else {
			mTravelNoteCountView.setVisibility(View.INVISIBLE);
		}
		
		if (zanCount > 0) {
			mZanCountView.setText(String.valueOf(zanCount));
			mZanCountView.setVisibility(View.VISIBLE);
		} else {
			mZanCountView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setMessageReplyClickListener(MessageReplyClickListener messageReplyClickListener) {
		mMessageReplyClickListener = messageReplyClickListener;
	}
	
	public void setVisiable(boolean visiable) {
		// GONE, unlike the badges' INVISIBLE, removes the block from layout entirely.
		mParent.setVisibility( visiable ? View.VISIBLE : View.GONE );
	}
	
	public static interface MessageReplyClickListener {
		public void onMessageReplyClick();
		public void onTravelCommentViewClick();
		public void onZanViewClick();
	}
}
