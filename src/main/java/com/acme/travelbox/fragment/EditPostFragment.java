/*
 * Lets the user rate a club from one to five by tapping five image views, write comment text, and
 * post both. The club id comes from the host intent extra "clubId", and the user id comes from
 * UserInfo. Tapping the n-th image gives the first n views one background and the rest another,
 * and records n as the rating. Submit checks connectivity first, then a non-zero rating, then
 * non-empty text. Only then does it call EditPostController, which is created on the first post
 * and cleared in onDestroy.
 */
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
import com.acme.travelbox.controller.EditPostController;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;

import java.util.ArrayList;

/**
 * 编辑评论页面
 */
public class EditPostFragment extends Fragment implements View.OnClickListener {
    private ImageView submit;
    private EditText comBody;
    private EditPostController mController;
    /**
     * Holds the five rating views in order iv1 to iv5; dailReputationClick treats index i as the
     * (i+1)-th rating step.
     */
    ArrayList<View> viewList = new ArrayList<>(5);
    String comString;
    public static boolean postLock = false;
    private String mClubId;
    /**
     * 0 means no rating chosen yet, and submit refuses it.
     */
    int rating;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_post, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submit = (ImageView) getView().findViewById(R.id.submit_post);
        comBody = (EditText) getView().findViewById(R.id.comment_body);
        mClubId = getActivity().getIntent().getStringExtra("clubId");
        TextView titleText = (TextView) (getView().findViewById(R.id.title_text));
        titleText.setText(getString(R.string.edit_post_title));
        // A later setOnClickListener in initListener replaces this listener, so back taps are
        // handled by the back_img case in onClick; both finish the activity.
        getView().findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initListener();
    }

    private void initListener() {
        viewList.add(getView().findViewById(R.id.iv1));
        viewList.add(getView().findViewById(R.id.iv2));
        viewList.add(getView().findViewById(R.id.iv3));
        viewList.add(getView().findViewById(R.id.iv4));
        viewList.add(getView().findViewById(R.id.iv5));
        getView().findViewById(R.id.back_img).setOnClickListener(this);
        getView().findViewById(R.id.iv1).setOnClickListener(this);
        getView().findViewById(R.id.iv2).setOnClickListener(this);
        getView().findViewById(R.id.iv3).setOnClickListener(this);
        getView().findViewById(R.id.iv4).setOnClickListener(this);
        getView().findViewById(R.id.iv5).setOnClickListener(this);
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

    /**
     * 改变点赞点踩的显示
     */
    public void dailReputationClick(int position) {
        // For position 3, indices 2, 1 and 0 get the good image and indices 3 and 4 get the bad
        // one. The position must be 1 to 5: 0 turns all five bad, and above 5 the first loop
        // indexes past the list.
        for (int i = position - 1; i >= 0; i--) {
            viewList.get(i).setBackgroundResource(R.mipmap.good_reputation);
        }
        for (int i = position; i < viewList.size(); i++) {
            viewList.get(i).setBackgroundResource(R.mipmap.bad_reputation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("编辑评论");
    }
    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("编辑评论");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so each case matches the ids registered in initListener.
        switch (v.getId()){
            case R.id.back_img:
                getActivity().finish();
                break;
            case R.id.iv1:
                dailReputationClick(1);
                rating = 1;
                break;
            case R.id.iv2:
                dailReputationClick(2);
                rating = 2;

                break;
            case R.id.iv3:
                dailReputationClick(3);
                rating = 3;

                break;
            case R.id.iv4:
                rating = 4;
                dailReputationClick(4);
                break;
            case R.id.iv5:
                rating = 5;
                dailReputationClick(5);
                break;
            case R.id.submit_post:
                //提交评论
                if (!TravelboxApplication.getAppInstance().isConnected()) {
                    ToastUtil.showToast(getActivity(), R.string.network_error);
                }else{
                    // The rating is checked before the text is read; the message is anchored to
                    // the submit view.
                    if(rating == 0){
                        EditTextMsgController.getInstance()
                                .showMsg(submit,R.string.comment_star_zero);
                        return;
                    }
                    comString = comBody.getText().toString();
                    // Only null or zero-length text is refused here; whitespace-only text is
                    // posted.
                    if(!TextUtils.isEmpty(comString)){
                        postComment();
                    }else{
                        ToastUtil.showToast(getActivity(),R.string.can_not_empty);
                    }

                }
                break;
        }
    }

    public void postComment() {
        if (mController == null)
            mController = new EditPostController((ViewGroup) getView(), getActivity());
        mController.doSendPost(mClubId, UserInfo.getUId(),rating,comString);
    }
}
