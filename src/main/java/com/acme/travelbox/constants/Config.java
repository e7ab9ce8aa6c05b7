package com.acme.travelbox.constants;

import android.os.Environment;
import android.text.TextUtils;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.fragment.FameAndClubFragment;
import com.acme.travelbox.fragment.FindFragment;
import com.acme.travelbox.fragment.FootPrintFragmentNew;
import com.acme.travelbox.fragment.RecommendActivityFragment;
import com.acme.travelbox.fragment.SelfFragment;
import com.acme.travelbox.util.PreferenceUtil;

import java.io.File;

/**
 * Build and server settings. The server address is read once, when this class is loaded, from the
 * preference PreferenceUtil.KEY_IP_ADDRESS (written by the hidden developer dialog in SelfFragment,
 * which then restarts the app). It holds the base address, e.g. "http://192.168.1.2:8080". Without
 * it the app talks to the stand-in server on this machine at DEFAULT_PORT.
 */
public class Config {

    public static final boolean _DEBUG_MODE = true;

    /**
     * Port of the stand-in server on this machine, used while no address is configured.
     */
    public static final int DEFAULT_PORT = 18080;

    public static final String DEFAULT_IP_ADDRESS = "http://127.0.0.1:" + DEFAULT_PORT;

    /**
     * Base address of the server (scheme, host and port), without a trailing slash.
     */
    public static String IP_ADDRESS = getIpAddress();

    /**
     * Every JSON request is POSTed here; the "action" field says what it is.
     */
    public static String HOST = IP_ADDRESS + "/travelbox/app";

    /**
     * Payment results (wxsynxin / zfbsynxin) are polled here.
     */
    public static String HOST_PAY = IP_ADDRESS + "/travelbox/pay";

    /**
     * Default page of the topic web screens.
     */
    public static String SUBJECT_DEFAULT_PATH = IP_ADDRESS + (_DEBUG_MODE ? "/weixin" : "/weixinh5") + "/WebActivity/toppicsList.html";

    /**
     * Temporary images and the downloaded apk, with a trailing separator.
     */
    public static final String DOWNLOAD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "travelbox" + File.separator;

    /**
     * Fragments of the five main tabs: find, mall, footprint, daren, self.
     */
    public static final Class[] MAIN_CONTENT_FRAGMENT = {
            FindFragment.class,
            RecommendActivityFragment.class,
            FootPrintFragmentNew.class,
            FameAndClubFragment.class,
            SelfFragment.class
    };

    /**
     * The configured server address, or DEFAULT_IP_ADDRESS when none is saved (or before the
     * application object exists).
     */
    public static String getIpAddress() {
        if (TravelboxApplication.getAppInstance() == null) {
            return DEFAULT_IP_ADDRESS;
        }
        String address = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_IP_ADDRESS);
        return TextUtils.isEmpty(address) ? DEFAULT_IP_ADDRESS : address;
    }
}
