/*
 * Shows a short message dialog with a confirm and a cancel button and reports the user's choice as
 * a boolean. createInstance stores up to three positional strings in the fragment arguments.
 * onCreate reads them back into fields, and onCreateDialog inflates a custom layout and fills it
 * from those fields. Both buttons share one click listener that dismisses the dialog and then
 * notifies the optional OnDialogClickListener. That listener is kept only in a field, not in the
 * arguments, so it has to be set again on any new instance.
 */
package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;

/**
 * 简单用作对话框提醒用户
 */
public class SimpleAlertDialogFragment extends DialogFragment {

    /**
     * Keys for the positional arguments: index 0 is the message, 1 the positive button text and 2
     * the negative button text. createInstance and onCreate both index into this array, so its
     * order must not change.
     */
    private static String[] sTags = {"msg", "positive_text", "negative_text"};

    private String mMsg;

    private String mPositiveText;

    private String mNegativeText;

    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Copies each argument into the bundle under the key with the same index and stops at the
     * shorter of the two arrays. For example, createInstance("Delete?") stores only the message,
     * so both buttons keep the text from the layout, and any argument after the third is dropped.
     */
    public static SimpleAlertDialogFragment createInstance(String... arg) {
        SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();
        Bundle bundle = new Bundle();
        for (int i = 0; i < sTags.length && i < arg.length; i++) {
            bundle.putString(sTags[i], arg[i]);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when the fragment was not built through createInstance, because the dialog
        // has no other source for its text.
        if (getArguments() == null) {
            throw new IllegalArgumentException("getArguments() returns null");
        }
        Bundle bundle = getArguments();
        // A key that createInstance never stored reads back as null.
        mMsg = bundle.getString(sTags[0]);
        mPositiveText = bundle.getString(sTags[1]);
        mNegativeText = bundle.getString(sTags[2]);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        // Uses the translucent no-title style on HONEYCOMB and later; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(getActivity(), R.style.Translucent_NoTitle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        // The layout must contain the ids msg, ok and cancel, because the lookups below use them
        // without null checks.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_simple_alert_dialog,
                null);
        builder.setView(view);
        TextView msgTextView = (TextView) view.findViewById(R.id.msg);
        msgTextView.setText(mMsg);
        TextView okView = (TextView) view.findViewById(R.id.ok);
        okView.setOnClickListener(mOnClickListener);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(mOnClickListener);
        // A null or empty button text leaves the label defined in the layout.
        if (!TextUtils.isEmpty(mPositiveText)) {
            okView.setText(mPositiveText);
        }
        if (!TextUtils.isEmpty(mNegativeText)) {
            cancelView.setText(mNegativeText);
        }
        Dialog dialog = builder.create();
        // Closing the dialog by the back key or by touching outside reports false, the same as
        // pressing cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClick(false);
                }
            }
        });
        // Touching outside closes the dialog, which goes through the dismiss listener above.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }

    /**
     * Shared by both buttons and dispatched by view id. It dismisses the dialog first and then
     * notifies the listener, with true for ok and false for cancel.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok) {
                SimpleAlertDialogFragment.this.dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClick(true);
                }
            } else if (v.getId() == R.id.cancel) {
                SimpleAlertDialogFragment.this.dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClick(false);
                }
            }
        }
    };


    /**
     * isOk is true only for the positive button; cancel and dismissal both pass false.
     */
    public interface OnDialogClickListener {
        public void onClick(boolean isOk);
    }

}
