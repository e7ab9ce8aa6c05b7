// Stand-in for EaseUI's chat input bar (EaseUI 2.x source module, not served): a text field and a
// send button, reported to the EaseChatPrimaryMenuListener.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenuBase extends LinearLayout {

    private final EditText mEditText;
    private EaseChatPrimaryMenuListener mListener;

    /**
     * Only onSendBtnClicked and onEditTextClicked are ever called by this stub: it has no voice,
     * emoji or extend buttons, so the other listener methods, which EaseUI's primary menu calls
     * from those controls, never fire.
     */
    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
        mEditText = new EditText(context);
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditTextClicked();
                }
            }
        });
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String content = mEditText.getText().toString();
                    mEditText.setText("");
                    mListener.onSendBtnClicked(content);
                }
            }
        });
        addView(send);
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        mListener = listener;
    }

    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onToggleVoiceBtnClicked();

        void onToggleExtendClicked();

        void onToggleEmojiconClicked();

        void onEditTextClicked();
    }
}
