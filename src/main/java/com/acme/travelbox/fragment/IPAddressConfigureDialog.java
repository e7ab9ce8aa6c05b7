package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.acme.travelbox.constants.Config;

/**
 * The hidden developer dialog for the server address (scheme, host and port, e.g.
 * "http://192.168.1.2:8080"). It starts from the address in use; 确定 hands the text to the
 * listener, which saves it and restarts the app.
 */
public class IPAddressConfigureDialog extends DialogFragment {

    private OnConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setText(Config.IP_ADDRESS);
        return new AlertDialog.Builder(getActivity())
                .setTitle("服务器地址")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onConfirm(editText.getText().toString());
                        }
                    }
                })
                .create();
    }

    public interface OnConfirmListener {
        void onConfirm(String message);
    }
}
