/*
 * Shows validation messages for input fields through one lazily created instance, whose concrete
 * class is set by editMsgControl and is currently the toast variant. EditMsgInLine instead puts
 * the error on the EditText and moves focus to it, and it does nothing for views that are not
 * EditTexts.
 */
package com.acme.travelbox.controller;

import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import com.acme.travelbox.util.ToastUtil;

public abstract class EditTextMsgController {

    private static EditTextMsgController instance;
    /**
     * Changing this class changes how every caller's messages appear; the chosen subclass needs an
     * accessible no-argument constructor for newInstance.
     */
    private static final Class<? extends EditTextMsgController> editMsgControl = EditTextMsgController.EditMsgWithToast.class;

    public static EditTextMsgController getInstance() {
        // Not synchronized. If instantiation fails the exception is only printed, and the method
        // returns null.
        if (instance == null) {
            try {
                instance = editMsgControl.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    @UiThread
    public abstract void showMsg(View editText, String msg);

    @UiThread
    public abstract void showMsg(View editText, @StringRes int msgId);

    //使用 EditText 的 inline 提示.
    static class EditMsgInLine extends EditTextMsgController {

        @Override
        public void showMsg(View editText, String msg) {
            if (editText instanceof EditText) {
                ((EditText) editText).setError(msg);
                editText.requestFocus();
            }
        }

        @Override
        public void showMsg(View editText, @StringRes int msgId) {
            if (editText instanceof EditText) {
                ((EditText) editText).setError(editText.getResources().getString(msgId));
                editText.requestFocus();
            }
        }
    }

    //使用 Toast 的形式提示
    static class EditMsgWithToast extends EditTextMsgController {

        @Override
        public void showMsg(View editText, String msg) {
            // The view is ignored here; the string overload only needs the message.
            ToastUtil.showToast(msg);
        }

        @Override
        public void showMsg(View editText, @StringRes int msgId) {
            // Unlike the string overload, this one reads the context from the view, so the view
            // must not be null.
            ToastUtil.showToast(editText.getContext(), msgId);
        }

    }
}
