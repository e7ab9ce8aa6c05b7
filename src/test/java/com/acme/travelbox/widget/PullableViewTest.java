/*
 * Checks that a PullableView built by hand, the way layout inflation would build it, keeps its one
 * content child first and adds exactly one more child once inflation ends.
 */
package com.acme.travelbox.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.acme.travelbox.TravelboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PullableViewTest {

    /** Built as a layout's inflater builds it: the view, its content child, then the end of inflation. */
    @Test
    public void aLayoutsContentChildIsScrolledWithTheHeaderBesideIt() throws Exception {
        PullableView view = new PullableView(TravelboxApplication.getAppContext(), Robolectric.buildAttributeSet().build());
        LinearLayout content = new LinearLayout(TravelboxApplication.getAppContext());
        view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // onFinishInflate is protected in View, so the test looks it up there and opens it with
        // setAccessible; invoke dispatches virtually, so PullableView's own override runs.
        Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        finishInflate.invoke(view);

        // Two children: the content added above plus the one view that the end of inflation adds
        // beside it.
        assertEquals(2, view.getChildCount());
        assertSame(content, view.getChildAt(0));
    }
}
