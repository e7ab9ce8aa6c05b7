package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.controller.ActivityWatcherController;
import com.acme.travelbox.fragment.FindFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityLinkTest {

    @Before
    public void pastTheGuide() throws Exception {
        AppDriver.server();
        watchThisApplication();
        TravelboxApplication.getAppContext().getSharedPreferences("extra_data", Context.MODE_PRIVATE)
                .edit().putBoolean("dispaly_guide", false).commit();
        drain();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /**
     * Robolectric makes a new application for each test, while ActivityWatcherController is a
     * process-wide singleton that watches the application it was first set up with: it is set up
     * again for this test's application, as the app's start does in a process of its own.
     */
    private static void watchThisApplication() throws Exception {
        Field instance = ActivityWatcherController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            EventBus.getDefault().unregister(instance.get(null));
            instance.set(null, null);
        }
        ActivityWatcherController.setUp(RuntimeEnvironment.getApplication());
    }

    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * A link tapped in another app: the launcher takes it (its intent filter) and hands it on to
     * MainActivity; when the user comes back to that screen, DeepShare answers the link and the
     * screen the app then opens is returned (null: none).
     */
    private static Intent open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(TravelboxApplication.getAppContext().getPackageName());
        ResolveInfo info = TravelboxApplication.getAppContext().getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        Activity splash = AppDriver.launch(view.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        Intent handedOn = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handedOn.getComponent().getClassName());
        // one home page: a link, or a jump home from deep in the app, reaches the one running
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, TravelboxApplication.getAppContext().getPackageManager()
                .resolveActivity(handedOn, 0).activityInfo.launchMode);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, handedOn).setup();
        AppDriver.idle();
        drain();
        main.pause().stop();
        main.restart().start().resume();
        AppDriver.idle();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return opened;
    }

    @Test
    public void eachLinkFormOpensItsScreenWithTheLinksId() throws Exception {
        Intent activity = open("https://com.acme.travelbox/activityDetail?activityId=2&objuserid=101");
        assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("2", activity.getStringExtra("activityId"));
        assertEquals("101", activity.getStringExtra("shareUID"));

        // subject 5 has a group of activities, subject 7 none
        String[][] subjects = {{"subjectDetailxianxing", "5", "带孩子去看湖"}, {"subjectDetailAct", "7", "杭州三日"}};
        for (String[] subject : subjects) {
            Intent theme = open("https://com.acme.travelbox/" + subject[0] + "?subjectId=" + subject[1]);
            assertEquals(ThemeDetailsActivity.class.getName(), theme.getComponent().getClassName());
            assertEquals(subject[1], ((Theme) theme.getParcelableExtra(ThemeDetailsActivity.TAG_THEME)).getId());
            List<String> texts = FindFragmentTest.texts(AppDriver.launch(theme));
            assertTrue(texts.toString(), texts.contains(subject[2]));
            assertEquals(texts.toString(), "5".equals(subject[1]), texts.contains("湖边两日") && texts.contains("千岛湖骑行两日"));
        }

        Intent club = open("https://com.acme.travelbox/clubDetail?clubId=7");
        assertEquals(ClubDetailsActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("7", ((AgentBean) club.getSerializableExtra("club")).getmId());

        Intent fame = open("http://com.acme.travelbox/famousdetail?userid=101&expertid=1");
        assertEquals(FameActivity.class.getName(), fame.getComponent().getClassName());
        FameBean bean = (FameBean) fame.getSerializableExtra("famebean");
        assertEquals("101", bean.getFameUserId());
        assertEquals("1", bean.getFameId());
    }

    @Test
    public void anUnknownLinkOpensNothing() throws Exception {
        assertNull(open("https://com.acme.travelbox/nosuchpage?id=1"));
    }
}
