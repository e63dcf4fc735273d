/*
 * Shows one work week: a title with the week number, a date range or a current-week label, worked
 * and allowance totals, and one day holder per child of the days layout. The constructor builds
 * the day holders and names them Monday through Sunday. bind fills each day from the week, and the
 * shift methods route a single shift to the holder at the shift's day index, so index 0 must be
 * Monday to match.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkWeek;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.presenter.ShiftSelectionPresenter;
import com.dalmebex.appietijdenv2.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeekViewHolder extends BaseViewHolder
{
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.subtitle)
    TextView subtitleView;
    @BindView(R.id.days)
    ViewGroup daysLayout;
    @BindView(R.id.worked)
    TextView workedView;
    @BindView(R.id.allowance)
    TextView allowanceView;

    private DayViewHolder[] dayViewHolders = new DayViewHolder[daysLayout.getChildCount()];
    /**
     * Both formats are static, so all week holders share them; "EE" gives the short weekday name
     * used for each day header.
     */
    private static final DateFormat DAY_NAME_FORMAT = new SimpleDateFormat("EE", Locale.getDefault());
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM", Locale.getDefault());

    public WeekViewHolder(View itemView)
    {
        super(itemView);
        Calendar c = Calendar.getInstance();

        // init the days
        for (int i = 0; i < daysLayout.getChildCount(); i++) {
            dayViewHolders[i] = new DayViewHolder(daysLayout.getChildAt(i));

            // first holder is Monday, last is Sunday
            c.set(Calendar.DAY_OF_WEEK, (i + 1)%7 + 1);
            // The index maps to Calendar's Sunday-first numbering as (i + 1) % 7 + 1: i = 0 gives
            // 2 (MONDAY), i = 5 gives 7 (SATURDAY), i = 6 gives 1 (SUNDAY). Only the weekday name
            // is read, so the week c falls in does not matter.
            dayViewHolders[i].setDayName(DAY_NAME_FORMAT.format(c.getTime()));
        }
    }

    /**
     * Returns the internal array itself, so callers act on the same holders this view uses.
     */
    public DayViewHolder[] getDayViewHolders() {
        return dayViewHolders;
    }

    public void bind(WorkWeek workWeek, ShiftSelectionPresenter selectionController)
    {
        // set week names
        titleView.setText(itemView.getContext().getString(R.string.fs_week_title, workWeek.getWeekOfYear() + 1));

        // populate the days with shift
        for (int i = 0; i < workWeek.getDays().length; i++) {
            // Holders are indexed by day position, so the week must not have more days than there
            // are holders.
            dayViewHolders[i].bind(workWeek.getDay(i), selectionController);
        }

        // set week data
        Date date = DateFactory.create(workWeek.getYear(), workWeek.getWeekOfYear(), 0);
        // Day 0 is the week's first day; the range below adds 6 days to it, e.g. 03/06 - 09/06.
        if (date.isCurrentWeek()) {
            subtitleView.setText(R.string.fs_current_week);
        } else {
            subtitleView.setText(String.format(Locale.getDefault(), "%s - %s", DATE_FORMAT.format(date.getMillis()), DATE_FORMAT.format(date.withDaysAdded(6).getMillis())));
        }
        workedView.setText(Utils.timeToString(workWeek.getWorkData().getWorked(),false));
        allowanceView.setText(Utils.timeToString(workWeek.getWorkData().getAllowance().getTotal(),false));
    }

    public void showShiftSelected(Shift shift, boolean selected)
    {
        // The shift's day index picks the holder directly; an index outside the holder range
        // throws.
        dayViewHolders[shift.getDate().getDay()].showShiftSelected(shift, selected);
    }

    public void addShift(Shift shift)
    {
        dayViewHolders[shift.getDate().getDay()].addShift(shift);
    }

    public void removeShift(Shift shift)
    {
        dayViewHolders[shift.getDate().getDay()].removeShift(shift);
    }
}
