/*
 * Loads the saved introduction text from preferences into an editor and puts the cursor at its
 * end. On save, when the device is online and the text is not empty, it sends the text through an
 * EditIntroductionController that is created on the first send and reused after that. A static
 * postLock flag is checked and set inside a synchronized block so that only one send starts, and
 * onResume clears it. onDestroy clears the controller if one was created, and the back image
 * finishes the host activity.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.EditIntroductionController;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;

/**
 * 编辑介绍页面
 */
public class EditIntroductionFragment extends Fragment implements View.OnClickListener {
    private ImageView backBtn;

    private EditText introBody;
    private TextView saveBtn, titleText;
    /**
     * Static, so every instance shares it; it is set just after a send starts and reset only in
     * onResume.
     */
    public static boolean postLock = false;
    private String introString;
    /**
     * Stays null until the first successful save tap, which is why onDestroy checks it before
     * calling clear.
     */
    private EditIntroductionController mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_introduction, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        introBody = (EditText) getView().findViewById(R.id.introduction_body);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        saveBtn = (TextView) getView().findViewById(R.id.save);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        titleText.setText(R.string.introduction);
        introBody.setText(PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_INTRODUCTION));
        Editable etext = introBody.getText();
        // Places the cursor after the last character; for a 12-character saved text the selection
        // becomes index 12.
        Selection.setSelection(etext, etext.length());
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page allows one more send.
        postLock = false;
        AnalyticalProxy.onPageStart("编辑介绍页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("编辑介绍页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn)
            getActivity().finish();
        if (v == saveBtn) {
            //储存介绍信息
            AnalyticalProxy.onEvent(v.getContext(), "137");
            AnalyticalProxy.onEvent(getActivity(), "baocungerenjieshao");
            // Connectivity is checked before the text is read, so an offline tap sends nothing and
            // leaves postLock unchanged.
            if (!TravelboxApplication.getAppInstance().isConnected()) {
                ToastUtil.showToast(getActivity(), R.string.network_error);
            } else {
                introString = introBody.getText().toString();
                // Empty text is ignored with no message, and the lock stays as it was.
                if (introString != null && !introString.equals("")) {
                    // The flag is tested and set inside one block, so a second tap while postLock
                    // is true does nothing; postIntroduction runs before the flag is set.
                    synchronized (this) {
                        if (!postLock) {
                            postIntroduction();
                            postLock = true;
                        }
                    }

                }
            }
        }
    }

    /**
     *  发送数据
     */
    public void postIntroduction() {
        // Built from the fragment's root view and activity the first time, then reused for later
        // sends.
        if (mController == null)
            mController = new EditIntroductionController((ViewGroup) getView(), getActivity());
        mController.doSendPost(introString);
    }
}
