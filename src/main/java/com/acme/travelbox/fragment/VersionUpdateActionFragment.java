/*
 * Drives an app-update screen from intent extras on the host activity, offering an update that is
 * either optional or forced. Tapping the update button checks storage permissions through
 * EasyPermissions, swaps the button bar for a progress bar and queues a VersionUpdateJob. The job
 * reports back through EventBus as VersionUpdateDownloadEvent. Each event updates the progress
 * bar, and the fragment switches to VersionUpdateSuccFragment once the download is complete or to
 * VersionUpdateFailFragment on failure. The EventBus registration lasts only while the fragment's
 * view exists.
 */
package com.acme.travelbox.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.event.VersionUpdateDownloadEvent;
import com.acme.travelbox.job.VersionUpdateJob;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VersionUpdateActionFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra keys the host activity must supply; the fragment reads them from
     * getActivity().getIntent(), not from fragment arguments. VERSION_FORCE_UPDATE is an int where
     * 0 means an optional update and any other value a forced one.
     */
    public static final String VERSION_UPDATE_URL = "version_update_url" ;
    public static final String VERSION_UPDATE_ALERT_CONTENT = "version_update_alert_content" ;
    public static final String VERSION_UPDATE_NEW_VERSION_NUM = "version_update_new_version_num" ;
    public static final String VERSION_FORCE_UPDATE = "version_force_update" ;



    private RelativeLayout mVersionUpdateActionBar = null ;
    private RelativeLayout mProgressBarLayout = null ;
    private ProgressBar mPregressBar = null ;
    private TextView mUpdateTextProgressBar = null ;
    private TextView version_code = null  ;
    private String mUpdateUrl = null ;
    /**
     * Both format strings are loaded through the application context at field initialisation,
     * which runs before the fragment is attached, so getActivity() could not be used here.
     */
    private String mProgressFormatText = TravelboxApplication.getAppContext().getString(R.string.update_text_progressbar_text) ;
    private String version_update_alert_text = TravelboxApplication.getAppContext().getString(R.string.version_update_alert_text) ;

    public VersionUpdateActionFragment() {

    }


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        int forceUpdate = getActivity().getIntent().getIntExtra(VERSION_FORCE_UPDATE,0) ;
        RelativeLayout versionView = null ;

        // Forced updates get their own layout. The same view ids are looked up in both layouts,
        // except the later button, which is only looked up when forceUpdate is 0.
        if(forceUpdate == 0) {
            versionView = (RelativeLayout) inflater.inflate(R.layout.version_update_action, container, false);
        }else{//强制更新
            versionView = (RelativeLayout) inflater.inflate(R.layout.version_force_update_action, container, false);

        }



        // Paired with unregister in onDestroyView, so download events only reach the fragment
        // while its view exists.
        EventBus.getDefault().register(this);


        mUpdateUrl = getActivity().getIntent().getStringExtra(VERSION_UPDATE_URL) ;

        String version_update_alert_content = getActivity().getIntent().getStringExtra(VERSION_UPDATE_ALERT_CONTENT) ;
        String version_new_version_num = getActivity().getIntent().getStringExtra(VERSION_UPDATE_NEW_VERSION_NUM) ;

        TextView version_update_alert_textview = (TextView)versionView.findViewById(R.id.version_update_alert_textview) ;
        version_update_alert_textview.setText(String.format(version_update_alert_text,version_new_version_num));

        mVersionUpdateActionBar = (RelativeLayout) versionView.findViewById(R.id.version_update_action_bar) ;
        mProgressBarLayout = (RelativeLayout)versionView.findViewById(R.id.progress_bar_layout) ;
        mPregressBar = (ProgressBar)versionView.findViewById(R.id.update_progressbar) ;
        mUpdateTextProgressBar = (TextView)versionView.findViewById(R.id.update_text_progressbar) ;

        mUpdateTextProgressBar.setText(String.format(mProgressFormatText,0));

        TextView update_content = (TextView)versionView.findViewById(R.id.version_update_content);
        // When the extra is missing or empty, the layout's own text is kept.
        if(!StrUtil.isEmpty(version_update_alert_content)){
            update_content.setText(version_update_alert_content);
        }



        if(forceUpdate == 0) {
            //暂不更新的 button 强制更新的时候不显示
            TextView later_update_action_btn = (TextView) versionView.findViewById(R.id.later_update_action_btn);
            later_update_action_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticalProxy.onEvent(getActivity(),"updateVersionLater");
                    getActivity().finish();
                }
            });
        }

        TextView submit_update_action_btn = (TextView) versionView.findViewById(R.id.submit_update_action_btn);
        submit_update_action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updata();
            }
        });


        return versionView;
    }

    /**
     * 自动下载
     */
    private void updata(){
        // Both storage permissions must already be held. Otherwise EasyPermissions asks for them
        // with request code 1, and the answer comes back through onRequestPermissionsResult to
        // onPermissionsGranted, which calls this method again, or to onPermissionsDenied.
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            //有权限
            AnalyticalProxy.onEvent(getActivity(),"updateVersionImmediately");
            mVersionUpdateActionBar.setVisibility(View.GONE);
            mProgressBarLayout.setVisibility(View.VISIBLE);

            // The download runs as a background job, and its progress and outcome come back as
            // VersionUpdateDownloadEvent posts.
            if(!StrUtil.isEmpty(mUpdateUrl)) {
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new VersionUpdateJob(mUpdateUrl));
            }
        } else {
            EasyPermissions.requestPermissions(this, "自动更新需要以下权限::\n\n1.访问您的存储卡", 1, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the onPermissionsGranted and
        // onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Delivered on the main thread, so views can be updated directly. Progress is
     * downloadedSize*100/totalSize in long arithmetic, truncated to int: 512 of 2048 bytes gives
     * 25, 2047 of 2048 gives 99, and only a complete download reaches 100 and switches to the
     * success fragment.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVersionUpdateDownloadedEvent(VersionUpdateDownloadEvent event) {

        BaseActivity baseActivity =  (BaseActivity)getActivity() ;

        if(event.getIsSucc()){
            long totalSize = event.getTotalSize() ;
            long downloadedSize = event.getDownloadedSize() ;

                if(mPregressBar!=null){
                    mPregressBar.setProgress((int)((downloadedSize*100)/totalSize));
                }

                if(mUpdateTextProgressBar!=null){
                    mUpdateTextProgressBar.setText(String.format(mProgressFormatText,(int)((downloadedSize*100)/totalSize)));
                }

                if(totalSize == downloadedSize && baseActivity !=null){
                    baseActivity.turnToFragment(VersionUpdateActionFragment.class, VersionUpdateSuccFragment.class, null);
                }
        }else{
            // On failure the fail fragment replaces this one, and the action bar comes back in
            // place of the progress layout. The job's message is toasted when it is non-empty.
            if(baseActivity !=null){
                baseActivity.turnToFragment(VersionUpdateActionFragment.class, VersionUpdateFailFragment.class, null);
                mVersionUpdateActionBar.setVisibility(View.VISIBLE);
                mProgressBarLayout.setVisibility(View.GONE);

                if(!StrUtil.isEmpty(event.getMsg())) {
                    ToastUtil.showToast(event.getMsg());
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Page start and end are reported in onResume and onPause under the same page name, so
        // analytics cover only the visible period.
        AnalyticalProxy.onPageStart("更新版本页面");
    }

    @Override
    public void onPause() {
        super.onPause();

        AnalyticalProxy.onPageEnd("更新版本页面");
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        updata();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a toast and leaves the update button in place.
        ToastUtil.showToast("您拒绝了旅行盒访问您的储存卡,旅行盒将无法更新!");
    }


}
