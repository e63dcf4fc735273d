/*
 * Opens the breaks calculator from the main menu and checks that its list of breaks follows the
 * start and end hour pickers. The default times give a coffee break and a lunch break. Setting the
 * hours to 9 and 13 leaves a single coffee break at 11:00.
 */
package com.dalmebex.appietijdenv2.ui;

import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;

import org.junit.Test;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The breaks calculator from the main screen's menu.
 */
public class BreaksCalculatorTest extends AppTestBase {

    private static String row(ListView list, int position) {
        // The adapter's items are plain strings, so rows can be compared without inflating their
        // views.
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void menuOpensTheCalculatorWhichFollowsThePickers() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_breaks);
        Host.settle();
        android.view.View view = activity.getSupportFragmentManager().findFragmentByTag("breaks").getView();
        ListView list = (ListView) view.findViewById(R.id.fb_breaks);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Koffiepauze om 09:00", row(list, 0));
        assertEquals("Lunchpauze om 11:10", row(list, 1));
        assertEquals("Advertentie", text(view, R.id.ad));

        // The user turns the start hour to 9 and the end hour to 13: one coffee break at 11.
        NumberPicker startHour = (NumberPicker) view.findViewById(R.id.start).findViewById(R.id.view_time_picker_hour);
        NumberPicker endHour = (NumberPicker) view.findViewById(R.id.end).findViewById(R.id.view_time_picker_hour);
        startHour.setValue(9);
        // NumberPicker.setValue does not notify the value change listener, so the test calls the
        // listener the picker holds, passing 0 as the old value.
        shadowOf(startHour).getOnValueChangeListener().onValueChange(startHour, 0, 9);
        endHour.setValue(13);
        shadowOf(endHour).getOnValueChangeListener().onValueChange(endHour, 0, 13);

        // With the hours set to 9 and 13, the list is recomputed to one row, a coffee break at
        // 11:00, two hours after the start.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Koffiepauze om 11:00", row(list, 0));
    }
}
