/*
 * Shows one text field of an activity's details without sending a request of its own: it waits for
 * a GetActivityDetailResultEvent whose tag equals the hash code of the Context it is attached to.
 * The data may arrive before or after the view exists, so createContentView and the event handler
 * each call init when the other half is already present. EventBus registration in onCreate and
 * onDestroy brackets the subscription.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.event.GetActivityDetailResultEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ActivityDetailJuHuoIntroduceFragment extends LoadingFragment {
    /**
     * Found in createContentView; init looks up the text and title views inside it.
     */
    ViewGroup mContentContainer;
    private ActivityDetailBean mActivityDetailBean;

    /**
     * The hash code of the attached Context as a string, set in onAttach; it is the tag a result
     * must carry to be accepted here.
     */
    private String hashCode;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activity_detail_juhuo_introduce, container, false);
        mContentContainer = (ViewGroup) root.findViewById(R.id.huhuo_introduce_container);
        if (mActivityDetailBean != null) {
            init();
        }

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers data that arrived before the view existed: the view was filled in
        // createContentView, so only the loading state remains to clear.
        if (mActivityDetailBean != null) {
            setLoading(false);
        }
    }

    private void init() {
        // Empty text hides both the text and its title; otherwise only the text is set.
        if (TextUtils.isEmpty(mActivityDetailBean.getJuHuoWord())) {
            mContentContainer.findViewById(R.id.juhuo_word).setVisibility(View.GONE);
            mContentContainer.findViewById(R.id.juhuo_word_title).setVisibility(View.GONE);
        } else {
            ((TextView) mContentContainer.findViewById(R.id.juhuo_word)).setText(mActivityDetailBean.getJuHuoWord());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // Accepts only results tagged with this fragment's Context hash; the rest belong to other
        // screens.
        if (hashCode.equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mActivityDetailBean = event.getResponse();
                // With no view yet, init is skipped, and createContentView calls it later because
                // the bean is now stored.
                if (getView() != null) {
                    init();
                }
                setLoading(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
