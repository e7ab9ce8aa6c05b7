/*
 * Shows the screen for a failed update download and lets the user retry. The retry swaps this
 * fragment back to VersionUpdateActionFragment through the host BaseActivity, and that fragment
 * rebuilds the action screen from the activity's intent extras.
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
import com.acme.travelbox.activity.BaseActivity;

public class VersionUpdateFailFragment extends Fragment {

    public VersionUpdateFailFragment() {

    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        RelativeLayout versionView = (RelativeLayout) inflater.inflate(R.layout.version_update_fail, container, false);

        TextView update_fail_btn = (TextView) versionView.findViewById(R.id.update_retry_btn);

        update_fail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseActivity baseActivity =  (BaseActivity)getActivity() ;
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing instead of throwing. The host must be a BaseActivity or the cast fails.
                if(baseActivity !=null){
                    baseActivity.turnToFragment(VersionUpdateFailFragment.class, VersionUpdateActionFragment.class, null);
                }
            }
        });



        return versionView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




}
