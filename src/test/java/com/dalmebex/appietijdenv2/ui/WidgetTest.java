/*
 * Drives the widget's row factory, taken from WidServiceV14, as a widget host would: create it,
 * count its rows, build each row's RemoteViews and apply them to real views to read the text. One
 * test follows a shift through deletion and a tap on its day, which opens MainActivity on a
 * new-shift dialog. The other fixes Joda's clock in late 2026 to check the weeks around a 53rd
 * week.
 */
package com.dalmebex.appietijdenv2.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.widget.WidServiceV14;
import com.dalmebex.appietijdenv2.ui.widget.WidV14;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget lists this week and the next two, follows shift changes, and a tap on a day opens
 * the app on that day's new-shift dialog.
 */
public class WidgetTest extends AppTestBase {
    private final Date today = DateFactory.create(System.currentTimeMillis());

    /**
     * Day views are named by day index, so their ids are looked up by name; day 3 gives
     * "wwl_day3_start".
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * onCreate is called here, as a host calls it before asking for rows.
     */
    private static RemoteViewsService.RemoteViewsFactory rows() {
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidServiceV14.class).create().get()
                .onGetViewFactory(new Intent());
        rows.onCreate();
        return rows;
    }

    @Test
    public void widgetShowsTheWeekAndATapOpensTheNewShiftDialog() {
        Shift shift = addShift(today, 9, 17, Shift.ShiftType.PRODUCTIVE);
        // Registers a WidV14 widget so there is an id to build the click template for.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidV14.class, R.layout.wid_layout);
        RemoteViewsService.RemoteViewsFactory rows = rows();

        // Three rows: this week and the next two.
        assertEquals(3, rows.getCount());
        // apply inflates the row into a real view; the FrameLayout serves only as its parent.
        View thisWeek = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("Week " + (today.getWeek() + 1) + " Huidige week", text(thisWeek, R.id.wwl_title));
        assertEquals("09:00", text(thisWeek, id("wwl_day" + today.getDay() + "_start")));
        assertEquals("17:00", text(thisWeek, id("wwl_day" + today.getDay() + "_end")));

        AppieTijden.getShiftManager().deleteShifts(Collections.singletonList(shift));
        Host.settle();
        // The factory is told to reload, as a host does after a data change, before the row is
        // built again.
        rows.onDataSetChanged();
        thisWeek = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("", text(thisWeek, id("wwl_day" + today.getDay() + "_start")));

        // The widget's list holds the row and the template that each day's tap fills in.
        RemoteViews row = rows.getViewAt(0);
        // Android fills in and sends a day's click intent only for a view marked as a collection
        // child. It finds the template in the tag of the AdapterView above that view, which is
        // where a list keeps its pending intent template.
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        ListView list = new ListView(app);
        list.setTag(new WidV14().getPendingIntentTemplate(app, widgetId));
        View rowView = row.apply(app, list);
        // The row becomes the list's header, and the list gets an adapter and a layout, so the row
        // is a child of the list for the click handler to find.
        list.addHeaderView(rowView);
        list.setAdapter(new ArrayAdapter<String>(app, 0));
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        rowView.findViewById(id("wwl_day" + today.getDay())).performClick();
        // The template filled in with the tapped day's intent, which Robolectric records instead
        // of launching.
        Intent tap = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Host.settle();
        // OK on the unchanged dialog; the assertions expect its defaults to recreate the 09:00 to
        // 17:00 shift.
        clickOk();

        assertEquals("09:00\n-\n17:00", shiftView(activity, today, 0).getText().toString());
        assertEquals(today, storedShifts("deleted = 0").get(0).getDate());
    }

    @Test
    public void aYearOf53WeeksShowsItsLastWeekBeforeTheNextYear() {
        // Monday 21 December 2026 is in week 52; 2026 has a week 53, from 28 December.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2026, 12, 21).toDate().getTime());
        try {
            // Week index 52 is 0-based, so this is Monday 28 December, the first day of week 53.
            addShift(DateFactory.create(2026, 52, 0), 9, 17, Shift.ShiftType.PRODUCTIVE);
            RemoteViewsService.RemoteViewsFactory rows = rows();

            // Row 0 is the current week 52, so week 53 comes next and week 1 of the next year
            // after it.
            View week53 = rows.getViewAt(1).apply(app, new FrameLayout(app));
            assertEquals("Week 53", text(week53, R.id.wwl_title));
            assertEquals("09:00", text(week53, R.id.wwl_day0_start));
            assertEquals("Week 1", text(rows.getViewAt(2).apply(app, new FrameLayout(app)), R.id.wwl_title));
        } finally {
            // Back to system time even if an assert fails.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
