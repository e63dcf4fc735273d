/*
 * Feeds a RecyclerView with one payment card at position 0, followed by one holiday card for each
 * holiday of the current work period. setWorkPeriod must be called first. It turns each holiday
 * and the shifts of its day into a HolidayRow, and onBindViewHolder maps position n (n ≥ 1) to row
 * n − 1. While no period is set the list shows nothing.
 */
package com.dalmebex.appietijdenv2.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.BaseViewHolder;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.HolidayCardViewHolder;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.PaymentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_PAYMENT = 0;
    private static final int TYPE_HOLIDAY = 1;

    private final Context context;
    private WorkPeriod workPeriod;
    /**
     * Built by setWorkPeriod and reused between calls. It stays null until a non-null period
     * arrives, which getItemCount tolerates because it checks workPeriod first.
     */
    private List<HolidayRow> holidayRows;
    /**
     * Day labels from resources, indexed by the day value of a holiday's date when a holiday card
     * is bound.
     */
    private final String[] dayNames;

    public PaymentAdapter(Context context) {
        this.context = context;
        dayNames = context.getResources().getStringArray(R.array.dayNames);
    }

    public void setWorkPeriod(WorkPeriod workPeriod) {
        this.workPeriod = workPeriod;
        if (workPeriod != null) {
            // The existing list is cleared rather than replaced. No change notification is sent
            // here, so the RecyclerView only shows the new rows after a notify call.
            if (holidayRows == null) {
                holidayRows = new ArrayList<>(workPeriod.getHolidays().size());
            } else {
                holidayRows.clear();
            }
            for (Holiday holiday : workPeriod.getHolidays()) {
                // Each holiday's shifts come from the week at its week-of-period index and the day
                // at its day index. An index outside the period's weeks array throws.
                List<Shift> shifts = workPeriod.getWeeks()[holiday.getWeekOfPeriod()]
                        .getDay(holiday.getDay()).getShifts();
                HolidayRow holidayRow = new HolidayRow(holiday, shifts);
                holidayRows.add(holidayRow);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return viewType == TYPE_PAYMENT
                ? new PaymentViewHolder(inflater.inflate(R.layout.row_payment_card, parent, false), null)
                : new HolidayCardViewHolder(inflater.inflate(R.layout.row_payment_card, parent, false), inflater);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof PaymentViewHolder) {
            ((PaymentViewHolder) holder).bind(workPeriod);
        } else if (holder instanceof HolidayCardViewHolder) {
            // Position 0 is the payment card, so holiday rows are offset by one: position 3 binds
            // holidayRows.get(2).
            HolidayRow holidayRow = holidayRows.get(position - 1);
            ((HolidayCardViewHolder) holder).bind(holidayRow, dayNames[holidayRow.getDate().getDay()]);
        }
    }

    @Override
    public int getItemCount() {
        // One payment card plus one card per holiday, so 2 holidays give 3 items. Without a period
        // the count is zero.
        return workPeriod != null
                ? holidayRows.size() + 1
                : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PAYMENT : TYPE_HOLIDAY;
    }

    public static class HolidayRow {

        String name;
        Date date;
        double worked;
        double bd;

        /**
         * Copies name, date and BD hours from the holiday and sums work time over PRODUCTIVE
         * shifts only. For example, productive shifts of 4 and 3 plus one shift of another type
         * give worked = 7.
         */
        public HolidayRow(Holiday holiday, List<Shift> shifts) {
            this.name = holiday.getName();
            this.date = holiday.getDate();
            this.bd = holiday.getBD();
            for (Shift shift : shifts) {
                if (shift.getShiftType() == Shift.ShiftType.PRODUCTIVE) {
                    this.worked += shift.getWorkTime();
                }
            }
        }

        public String getName() {
            return name;
        }

        public Date getDate() {
            return date;
        }

        public double getWorked() {
            return worked;
        }

        public double getBd() {
            return bd;
        }
    }

}
