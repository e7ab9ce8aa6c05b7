package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.FameEditPostController;
import com.acme.travelbox.util.ToastUtil;

/**
 * Screen for writing a message on a fame entry. The entry id comes from the host activity's
 * "fameid" extra.
 */
public class FameEditPostFragment extends Fragment implements View.OnClickListener {
    private FameEditPostController mController;
    private ImageView submit;
    private EditText comBody;
    private String mFameId;
    String comString;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fame_edit_post, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submit = (ImageView) getView().findViewById(R.id.submit_post);
        comBody = (EditText) getView().findViewById(R.id.comment_body);
        mFameId = getActivity().getIntent().getStringExtra("fameid");
        ((TextView) getView().findViewById(R.id.title_text)).setText(getString(R.string.fame_edit_post_title));
        getView().findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initListener();
    }

    private void initListener() {
        submit.setOnClickListener(this);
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
    public void onResume() {
        super.onResume();
        // onPause passes the same page name to onPageEnd, so start and end pair up.
        AnalyticalProxy.onPageStart("编辑名人堂留言");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("编辑名人堂留言");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                getActivity().finish();
                break;
            case R.id.submit_post:
                // Checked before reading the text, so a tap while offline only shows the network
                // error.
                if (!TravelboxApplication.getAppInstance().isConnected()) {
                    ToastUtil.showToast(getActivity(), R.string.network_error);
                    break;
                }
                comString = comBody.getText().toString();
                // Empty text is rejected with a toast. Text made only of spaces is not empty, so
                // it passes.
                if (!TextUtils.isEmpty(comString)) {
                    postComment();
                } else {
                    ToastUtil.showToast(getActivity(), R.string.fame_can_not_empty);
                }
                break;
        }
    }

    public void postComment() {
        // The controller is built on the first send and reused after that. onDestroy clears it
        // only if it was built.
        if (mController == null)
            mController = new FameEditPostController(getActivity());
        mController.doSendPost(mFameId, comString);

    }
}
