/*
 * Feeds an app widget's list with three rows, the current week and the two after it. Each row is a
 * RemoteViews showing the first shift's start and end time for each of seven days. The service
 * hands out a factory built on the application context; the host calls onCreate and then getViewAt
 * for each position, which loads that week from the shift manager and fills the row. Each day cell
 * also gets a fill-in intent with year, week and day, which the host merges into the list's click
 * template.
 */
package com.dalmebex.appietijdenv2.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;
import com.dalmebex.appietijdenv2.data.model.WorkDay;
import com.dalmebex.appietijdenv2.data.model.WorkWeek;
import com.dalmebex.appietijdenv2.util.Utils;

@TargetApi(14)
public class WidServiceV14 extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidServiceFactoryV14(this.getApplicationContext(), intent);
    }

    static class WidServiceFactoryV14 implements RemoteViewsFactory {

        AppieTijdenProvider.Database db;
        private Context context;

        public WidServiceFactoryV14(Context context, Intent intent) {
            this.context = context;
        }

        /**
         * Indexed by day 0 to 6, matching the loop in getViewAt; shiftIds are the click targets,
         * while startIds and endIds are the text cells.
         */
        private static final int[] shiftIds = new int[]{
                R.id.wwl_day0,
                R.id.wwl_day1,
                R.id.wwl_day2,
                R.id.wwl_day3,
                R.id.wwl_day4,
                R.id.wwl_day5,
                R.id.wwl_day6
        };

        private static final int[] startIds = new int[]{
                R.id.wwl_day0_start,
                R.id.wwl_day1_start,
                R.id.wwl_day2_start,
                R.id.wwl_day3_start,
                R.id.wwl_day4_start,
                R.id.wwl_day5_start,
                R.id.wwl_day6_start
        };

        private static final int[] endIds = new int[]{
                R.id.wwl_day0_end,
                R.id.wwl_day1_end,
                R.id.wwl_day2_end,
                R.id.wwl_day3_end,
                R.id.wwl_day4_end,
                R.id.wwl_day5_end,
                R.id.wwl_day6_end,
        };

        @Override
        public void onCreate() {
            db = new AppieTijdenProvider.Database(context);
        }

        @Override
        public int getCount() {
            // Fixed row count: position 0 is the current week, and 1 and 2 are the weeks after it.
            return 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            int year = Utils.getCurrentYear();
            // Weeks here are zero-based, as the title's week + 1 shows.
            int week = Utils.getCurrentWeek() + position;

            // Weeks past the year's last carry into the next year: in a year of 52 weeks, week 51
            // at position 2 gives 53, which becomes week 1 of year + 1. A year of 53 weeks keeps
            // week 52.
            int weeksInYear = Utils.getWeeksInYear(year);
            if (week >= weeksInYear) {
                year = year + 1;
                week -= weeksInYear;
            }

            // Load data with this app's identity instead of the calling widget host's
            final long token = Binder.clearCallingIdentity();
            WorkWeek ww = AppieTijden.getShiftManager().getWorkWeek(year, week);
            // Restoring right after the load keeps the rest of the method under the caller's
            // identity.
            Binder.restoreCallingIdentity(token);

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.wid_week_layout);

            // Appends the current-week label only on the first row.
            rv.setTextViewText(R.id.wwl_title, context.getResources().getString(R.string.fs_week_title, week + 1) + ((position == 0) ? " " + context.getResources().getString(R.string.fs_current_week) : ""));

            for (int i = 0; i < 7; i++) {
                // Expects the WorkWeek to hold seven days, indexed 0 to 6.
                WorkDay wd = ww.getDay(i);

                // Only the first shift of a day is shown; a day without shifts gets empty start
                // and end cells.
                if (wd.getShifts().size() == 0) {
                    rv.setTextViewText(startIds[i], "");
                    rv.setTextViewText(endIds[i], "");
                } else {
                    rv.setTextViewText(startIds[i], Utils.timeToString(wd.getShifts().get(0).getStart(), false));
                    rv.setTextViewText(endIds[i], Utils.timeToString(wd.getShifts().get(0).getEnd(), false));
                }

                Bundle bundle = new Bundle();
                // Year and week are the values after the carry, so a click on a row past the
                // year's end carries the next year.
                bundle.putInt("year", year);
                bundle.putInt("week", week);
                bundle.putInt("day", i);

                Intent fillInIntent = new Intent();
                fillInIntent.putExtras(bundle);
                rv.setOnClickFillInIntent(shiftIds[i], fillInIntent);
            }

            return rv;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onDataSetChanged() {
        }

        @Override
        public void onDestroy() {
        }
    }
}
