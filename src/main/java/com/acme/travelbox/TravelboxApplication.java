package com.acme.travelbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.controller.ActivityWatcherController;
import com.acme.travelbox.db.DaoMaster;
import com.acme.travelbox.db.DaoSession;
import com.acme.travelbox.db.Location;
import com.acme.travelbox.db.LocationDao;
import com.acme.travelbox.location.LocationService;
import com.acme.travelbox.util.UserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up image loading, the local database, the background job queue, the
 * location client, activity tracking and chat, and gives the rest of the app access to them.
 */
public class TravelboxApplication extends Application {

    private static final String DB_NAME = "travelbox-db";

    /**
     * Manifest meta-data naming the distribution channel, sent with every request.
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    private static TravelboxApplication sInstance;
    private static DaoSession sDaoSession;

    private JobManager mJobManager;
    private String mChannel;

    public LocationService locationService;

    public static TravelboxApplication getAppInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Fresco.initialize(this);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME, null);
        sDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        fillLocations();
        configureJobManager();
        locationService = new LocationService(this);
        ActivityWatcherController.setUp(this);
        ChatHelper.getInstance().init(this);
    }

    /**
     * Fills the empty Location table, which the city choosers read, from the provinces and cities
     * shipped in res/raw/locations.txt: one province a line, then its cities, split by spaces.
     * Provinces have the parent id "", cities their province's id.
     */
    private void fillLocations() {
        LocationDao dao = sDaoSession.getLocationDao();
        if (dao.count() > 0) {
            return;
        }
        List<Location> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getResources().openRawResource(R.raw.locations), "UTF-8"))) {
            int province = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                String[] names = line.trim().split(" +");
                String id = String.valueOf(++province);
                rows.add(new Location(id, null, names[0], null, ""));
                for (int i = 1; i < names.length; i++) {
                    rows.add(new Location(id + "-" + i, null, names[i], null, id));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        dao.insertInTx(rows);
    }

    private void configureJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        mJobManager = new JobManager(this, configuration);
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    public boolean loginCheck() {
        if (UserInfo.isLogin()) {
            return true;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return false;
    }

    /**
     * The live activities, oldest first (null before ActivityWatcherController is set up).
     */
    public List<Activity> runningActivitys() {
        return ActivityWatcherController.getRunningActivitys();
    }

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL, or "" when there is none.
     */
    public String getUMChannel() {
        if (mChannel == null) {
            mChannel = "";
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get(CHANNEL_META_KEY) != null) {
                    mChannel = String.valueOf(info.metaData.get(CHANNEL_META_KEY));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mChannel;
    }

    public int getWindowWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
