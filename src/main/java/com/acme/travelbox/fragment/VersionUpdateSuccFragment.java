/*
 * Shows the download-complete screen, whose button closes the host activity and hands the
 * downloaded APK to AppUtil.installApk.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.job.VersionUpdateJob;
import com.acme.travelbox.util.AppUtil;

import java.io.File;

public class VersionUpdateSuccFragment extends Fragment {

    public VersionUpdateSuccFragment() {

    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        RelativeLayout versionView = (RelativeLayout) inflater.inflate(R.layout.version_update_succ, container, false);

        TextView update_complete_btn = (TextView)versionView.findViewById(R.id.update_complete_btn) ;
        update_complete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                // The file path is the plain concatenation of Config.DOWNLOAD_ROOT_DIR and
                // VersionUpdateJob.APK_NAME, so it must match where VersionUpdateJob writes the
                // file. The application context is used because the activity has just been told to
                // finish.
                AppUtil.installApk(TravelboxApplication.getAppContext(),new File(Config.DOWNLOAD_ROOT_DIR+VersionUpdateJob.APK_NAME));
            }
        });



        return versionView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




}
