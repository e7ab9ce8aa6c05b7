/*
 * Displays a personal introduction taken from the host activity's "intro" intent extra, under a
 * fixed title and with a back button that finishes the activity. The text is read in onCreate and
 * bound in onActivityCreated, once the view exists. onResume clears the shared postLock flag and
 * starts page analytics, and onPause ends them.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;

public class PersonalIntroductionFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance and any other code reading it share one value; this class only
     * ever sets it to false, in onResume.
     */
    public static boolean postLock = false;
    private String introduce;
    private TextView introTextview;
    private ImageView backBtn;
    private TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves introduce null, and the text view is then shown empty.
        introduce = getActivity().getIntent().getStringExtra("intro");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_introduction, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        introTextview = (TextView) getView().findViewById(R.id.introduction_body);
        backBtn = (ImageView) getView().findViewById(R.id.back_img);
        titleText = (TextView) getView().findViewById(R.id.title_text);
        titleText.setText(R.string.personal_introduction);
        introTextview.setText(introduce);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        postLock = false;
        AnalyticalProxy.onPageStart("个人简介页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("个人简介页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, so every other click is ignored.
        if (v == backBtn) {
            getActivity().finish();
            return;
        }
    }
}
