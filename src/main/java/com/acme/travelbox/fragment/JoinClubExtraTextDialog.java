/*
 * Builds an alert dialog around a fresh text field. The cancel button only closes the dialog. The
 * confirm button passes the field's text to the listener if one was set, and that text may be
 * empty.
 */
package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks for the note sent with a request to join a club that verifies its members. 确定 hands the
 * text to the listener, which sends the request.
 */
public class JoinClubExtraTextDialog extends DialogFragment {

    private OnConfirmListener mOnConfirmListener;

    /**
     * Set this before the dialog is confirmed. The listener is a plain field, so a fragment the
     * system recreates starts with none.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setHint("请输入验证信息");
        return new AlertDialog.Builder(getActivity())
                .setTitle("申请加入俱乐部")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the tap just closes the dialog and the text is
                        // dropped.
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(editText.getText().toString());
                        }
                    }
                })
                .create();
    }

    public interface OnConfirmListener {
        void onConfirm(String editText);
    }
}
