/*
 * Group live-chat screen built on the base chat fragment. It inflates its own title bar and wires
 * the back, details and group-owner buttons. The group-owner button toggles the inherited
 * onlyLoadOwnerMessage flag, and group-name changes are ignored.
 */
package com.easemob.easeui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseLiveChatTitleBar;

public class EaseGroupLiveChatFragment extends EaseBaseChatFragment{  
	
	
	protected EaseLiveChatTitleBar titleBar;
	
	
	@Override
	protected void onTitleBarInit(ViewGroup parent) {
		
		// attachToRoot is false so the parent only supplies layout params; the view is then added
		// explicitly on the next line.
		titleBar = (EaseLiveChatTitleBar) LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_group_live_chat_title_bar, parent, false);
		parent.addView(titleBar);
		
		titleBar.getLeftImage().setImageResource(R.drawable.ease_mm_title_back);
		
		titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toGroupDetails();
			}
		});
		 
		titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		titleBar.getGroupView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setClickable(false);
				// Selection flips together with the filter flag, so the button's look follows each
				// toggle if both start in step.
				v.setSelected(!v.isSelected());
				onGroupOwnerClicked();
				v.setClickable(true);
			}
		});
		
	}
	
	
	protected void onGroupOwnerClicked() {
		// Negates the inherited flag and hands the new value to the base class setter.
		setOnlyLoadOwnerMessage(!onlyLoadOwnerMessage);
	
	}


	@Override
	protected void onGroupNameChange(String newName) {
	}


	@Override
	protected String getPageName() {
		return "群聊直播";
	}

}
