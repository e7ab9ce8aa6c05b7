package com.acme.travelbox.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reminder shown when a non-member opens a club's group chat: only members may chat. Confirming
 * tells the OnConfirmListener (with the reminder text), which goes on to the join request.
 */
public class JoinClubRemind extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(String msg);
    }

    private static final String MESSAGE = "加入俱乐部后才能参与群聊，是否申请加入？";

    private OnConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(MESSAGE)
                .setNegativeButton("取消", null)
                .setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(MESSAGE);
                        }
                    }
                })
                .create();
    }
}
