/*
 * Round-trips a Theme through a Parcel to check that its description and its activity cards
 * survive being handed to another screen.
 */
package com.acme.travelbox.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /** A theme handed to another screen keeps the description it shares and its activity cards. */
    @Test
    public void aParcelledThemeKeepsItsDescriptionAndActivities() {
        Theme theme = new Theme();
        theme.setDesc("亲子游的好去处");
        List<FindThemeActivityBean> activities = new ArrayList<>();
        activities.add(new FindThemeActivityBean());
        theme.setFindThemeActivityBeanList(activities);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(theme, 0);
        // Writing leaves the position after the theme, so it is rewound to 0 before reading back.
        parcel.setDataPosition(0);
        Theme passed = parcel.readParcelable(Theme.class.getClassLoader());
        parcel.recycle();

        assertEquals("亲子游的好去处", passed.getDesc());
        // Checked on the read-back copy, which the original's one-card list is expected to make an
        // activity theme.
        assertTrue(passed.isActivityTheme());
    }
}
