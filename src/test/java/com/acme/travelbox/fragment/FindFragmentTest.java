package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.AppDriver;
import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.util.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Before
    public void startLoggedOut() throws Exception {
        AppDriver.server();
        UserInfo.clear();
    }

    @After
    public void closeScreens() {
        AppDriver.close();
    }

    /** The texts shown in a view tree. */
    public static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        AppDriver.collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The texts a screen shows, laid out again after its last changes. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return texts(root);
    }

    /** Scrolls a list to a row, as a user would, and lays it out again. */
    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The texts of every row of a list, scrolling it row by row as a user would. */
    public static List<String> listTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            scrollTo(list, i);
            texts.addAll(texts(list));
        }
        return texts;
    }

    /** Scrolls a list to the row showing a text and clicks that row (or the view given by id in it). */
    public static Activity clickRow(Activity activity, RecyclerView list, String text, int id) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            scrollTo(list, i);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (texts(row).contains(text)) {
                    AppDriver.tap((id == 0 ? row : row.findViewById(id)));
                    AppDriver.idle();
                    return AppDriver.follow(activity);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls a list to the first row drawn by a holder of the given type and clicks that row. */
    public static Activity clickRowOf(Activity activity, RecyclerView list, Class<?> holder) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            scrollTo(list, i);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (holder.isInstance(row)) {
                AppDriver.tap(row.itemView);
                AppDriver.idle();
                return AppDriver.follow(activity);
            }
        }
        throw new AssertionError("no row of " + holder.getSimpleName());
    }

    @Test
    public void showsEachKindOfItemTheServerHoldsAndAnActivityOpensItsDetail() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.find_recycle_view)).getRefreshableView();

        List<String> texts = listTexts(list);
        // a theme, an expert, an activity on sale and a strategy of the seed's home page
        assertTrue(texts.toString(), texts.contains("户外徒步"));
        assertTrue(texts.toString(), texts.contains("山野老王"));
        assertTrue(texts.toString(), texts.contains("千岛湖骑行两日"));
        assertTrue(texts.toString(), texts.contains("杭州三日攻略"));

        // the strategy opens the strategy the server holds
        assertTrue(clickRow(main, list, "杭州三日攻略", 0) instanceof TravelsDetailActivity);
        assertNotEquals("该游记已删除", ShadowToast.getTextOfLatestToast());

        Activity detail = clickRow(main, list, "千岛湖骑行两日", R.id.listview_item_image);
        assertTrue(detail instanceof ActivityDetailActivity);
        assertTrue(texts(detail).toString(), texts(detail).contains("千岛湖骑行两日"));
    }

    @Test
    public void theMessageIconAsksALoggedOutUserToLogIn() throws Exception {
        Activity main = AppDriver.launch(new Intent(TravelboxApplication.getAppContext(), MainActivity.class));
        AppDriver.tap(main.findViewById(R.id.message_center));

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
