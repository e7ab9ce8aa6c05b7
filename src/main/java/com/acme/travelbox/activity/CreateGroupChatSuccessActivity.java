/*
 * Confirmation page shown after a live group chat is created. Its single button reads the group
 * info handed over in the "chatInfo" extra, opens the group chat page with that info and closes
 * this page.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;

public class CreateGroupChatSuccessActivity extends BaseActivity
        implements CTitleBar.CTitleBarContainer{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crea_goup_chat_success);
        findViewById(R.id.group_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time from the launching intent; CreateGroupLiveChatActivity puts
                // it there before starting this page.
                ChatGroupNickName chatInfo = getIntent().getParcelableExtra("chatInfo");
                //跳转到聊天页面
                Intent intent = new Intent(CreateGroupChatSuccessActivity.this, ChatActivity.class);
                // Marks the conversation as a group chat rather than a one-to-one chat.
                intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                // The chat page gets the group id as EXTRA_USER_ID, and the full group info under
                // EXTRA_CHAT_GROUP_INFO_KEY.
                intent.putExtra(EaseConstant.EXTRA_USER_ID, chatInfo.getGroupId());
                Bundle bundle = new Bundle();
                bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatInfo);
                intent.putExtras(bundle);
                startActivity(intent);

                // Finishing after starting the chat means that pressing back in the chat does not
                // return to this confirmation page.
                finish();
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle("创建成功");
        ctb.setNoRightButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("创建群聊直播成功页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("创建群聊直播成功页");
    }
}
