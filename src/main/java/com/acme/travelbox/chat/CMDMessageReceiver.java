/*
 * Broadcast receiver that takes Easemob command messages broadcast under the SDK's command action
 * and hands each non-null one to PushMessageUtils.
 */
package com.acme.travelbox.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.PushMessageUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class CMDMessageReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored; ChatHelper.init registers this receiver with a filter for
		// this same action.
		if(intent.getAction().equals(EMChatManager.getInstance().getCmdMessageBroadcastAction())){
			EMMessage message = intent.getParcelableExtra("message");
			AbLogUtil.d(CMDMessageReceiver.class, "Receiver new Cmd message ");
			if(message != null){
				PushMessageUtils.addPushMessage(message);
			}
		}
		
	}

}
