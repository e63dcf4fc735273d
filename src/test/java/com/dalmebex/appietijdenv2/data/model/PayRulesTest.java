/*
 * Checks pay on single shifts and on a WorkPeriod for period 3 of 2024 with no holidays. shift()
 * builds shifts with increasing ids in that period, and period() adds them to a new WorkPeriod
 * with a contract in hours and then runs calculateWorkData before payment or payroll parts are
 * read, as is done again after removeShift. labels turns the payroll parts into their string
 * resource ids so a test can compare the lines shown.
 */
package com.dalmebex.appietijdenv2.data.model;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Allowances, work time per shift type, and the pay of a period (Payment and its payroll parts).
 */
public class PayRulesTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so the ids count up from 1 again in every test.
     */
    private int nextId = 1;

    private Shift shift(int week, int day, double start, double end, Shift.ShiftType type) {
        // week and day are positions within period 3, with day 0 first.
        return new Shift(nextId++, null, DateFactory.create(2024, 3, week, day), start, end, false, type);
    }

    private static WorkPeriod period(int contract, Shift... shifts) {
        WorkPeriod period = new WorkPeriod(2024, 3, contract, Collections.<Holiday>emptyList());
        for (Shift shift : shifts) {
            period.addShift(shift);
        }
        period.calculateWorkData();
        return period;
    }

    private static List<Integer> labels(WorkPeriod period) {
        List<Integer> labels = new ArrayList<>();
        for (WorkPeriod.PayrollPart part : period.getPayrollParts()) {
            labels.add(part.getLabel());
        }
        return labels;
    }

    @Test
    public void allowanceForHolidaysSundaysAndNights() {
        Shift weekday = shift(0, 2, 9, 17, Shift.ShiftType.PRODUCTIVE);
        // With the holiday flag set, the allowance equals the full work time of the weekday shift;
        // without it a 9 to 17 weekday earns none.
        assertEquals(weekday.getWorkTime(), weekday.getAllowance(true).getHolidayAllowance(), 0);
        assertEquals(0, weekday.getAllowance(false).getTotal(), 0);
        Shift sunday = shift(0, 6, 9, 17, Shift.ShiftType.PRODUCTIVE);
        assertEquals(sunday.getWorkTime(), sunday.getAllowance(false).getFixedDayAllowance(), 0);
        // Half of the hours before 6:00 and after 22:00.
        assertEquals(1.5, shift(0, 2, 4, 23, Shift.ShiftType.PRODUCTIVE).getAllowance(false).getDayAllowance(), 0);
        // A sick shift earns no allowance even on day 6 with the holiday flag and night hours.
        assertEquals(0, shift(0, 6, 4, 23, Shift.ShiftType.SICK).getAllowance(true).getTotal(), 0);
    }

    @Test
    public void onlyProductiveShiftsHaveWorkTime() {
        // 9 to 17 is eight hours less 70 unpaid break minutes, 41/6 hours; sick and BD shifts
        // count no work time.
        assertEquals(8 - 70 / 60d, shift(0, 2, 9, 17, Shift.ShiftType.PRODUCTIVE).getWorkTime(), 1e-9);
        assertEquals(0, shift(0, 2, 9, 17, Shift.ShiftType.SICK).getWorkTime(), 0);
        assertEquals(0, shift(0, 2, 9, 17, Shift.ShiftType.BD).getWorkTime(), 0);
        // A sick shift is paid as sick hours, its length less the unpaid breaks.
        assertEquals(8 - 70 / 60d, period(0, shift(0, 2, 9, 17, Shift.ShiftType.SICK)).getPayment().getSick(), 1e-9);
    }

    @Test
    public void paymentRoundsTheAllowanceDownAndCapsWorkAtTheContract() {
        // Night allowances of 1/8 and 3/4 hour make 7/8, paid as 3/4.
        Shift late = shift(0, 0, 14.25, 22.25, Shift.ShiftType.PRODUCTIVE);
        // late has a quarter hour after 22:00, half of which is the 1/8; night has 1.5 hours after
        // 22:00, half of which is the 3/4.
        Shift night = shift(0, 1, 20, 23.5, Shift.ShiftType.PRODUCTIVE);
        double worked = late.getWorkTime() + night.getWorkTime();

        // With an 8-hour contract, worked time plus allowance above 8 goes to KPT TVT, and worked
        // is reported as 8 less the allowance, so worked and allowance add up to the contract.
        Payment capped = period(8, late, night).getPayment();
        assertEquals(0.75, capped.getAllowance(), 0);
        assertEquals(worked + 0.75 - 8, capped.getKptTVT(), 1e-9);
        assertEquals(8 - 0.75, capped.getWorked(), 1e-9);
        // Gross counts all worked hours plus the allowance at the factor 1.3298, not the capped
        // worked figure.
        assertEquals((worked + 0.75) * 1.3298, capped.getKptGross(), 1e-9);

        // Recalculated within the contract, the period has no TVT hours left.
        WorkPeriod period = period(8, late, night);
        // Without the night shift, late alone stays under the 8 contract hours, and after a
        // recalculation nothing goes to TVT.
        period.removeShift(night.getUniqueId());
        period.calculateWorkData();
        assertEquals(0, period.getPayment().getKptTVT(), 0);

        // A contract of 0 sends nothing to TVT and keeps the full worked time.
        Payment noContract = period(0, late, night).getPayment();
        assertEquals(0, noContract.getKptTVT(), 0);
        assertEquals(worked, noContract.getWorked(), 1e-9);
    }

    @Test
    public void payrollPartsUpTo48ContractHoursListEachPart() {
        // Contract 8 falls in the band up to 48 hours, so the eight-part list is used, here with
        // worked hours above the contract.
        WorkPeriod period = period(8, shift(0, 0, 14.25, 22.25, Shift.ShiftType.PRODUCTIVE),
                shift(0, 1, 20, 23.5, Shift.ShiftType.PRODUCTIVE));

        assertEquals(java.util.Arrays.asList(R.string.fp_worked_lbl, R.string.fp_allowance_lbl, R.string.fp_tvt_lbl,
                R.string.fp_adv_lbl, R.string.fp_vacation_lbl, R.string.fp_vacation_allowance_lbl, R.string.fp_wuk_lbl,
                R.string.fp_gross_lbl), labels(period));
    }

    @Test
    public void payrollPartsAbove48ContractHoursCompareTheTotalWithTheContract() {
        // Shifts under four hours have no breaks: 16 of 3:15 make exactly 52 hours.
        List<Shift> shifts = new ArrayList<>();
        // i / 5 and i % 5 spread 17 shifts over weeks 0 to 3, five days each, so i = 16 lands in
        // week 3, day 1; each lasts 3.25 hours.
        for (int i = 0; i < 17; i++) {
            shifts.add(shift(i / 5, i % 5, 8, 11.25, Shift.ShiftType.PRODUCTIVE));
        }
        // 15, 16 and 17 shifts give 48.75, 52 and 55.25 hours against a 52-hour contract.
        WorkPeriod under = period(52, shifts.subList(0, 15).toArray(new Shift[0]));
        WorkPeriod equal = period(52, shifts.subList(0, 16).toArray(new Shift[0]));
        WorkPeriod over = period(52, shifts.toArray(new Shift[0]));

        assertEquals(java.util.Arrays.asList(R.string.fp_worked_lbl, R.string.fp_from_budget, R.string.fp_gross_lbl), labels(under));
        // The budget line holds the gap 52 − 48.75 = 3.25 hours.
        assertEquals(3.25, under.getPayrollParts().get(1).getHours(), 0);
        // Exactly at the contract there is no difference line between worked and gross.
        assertEquals(java.util.Arrays.asList(R.string.fp_worked_lbl, R.string.fp_gross_lbl), labels(equal));
        assertEquals(java.util.Arrays.asList(R.string.fp_worked_lbl, R.string.fp_to_tvt, R.string.fp_gross_lbl), labels(over));
        // 55.25 − 52 = 3.25 hours go to TVT, and the gross line shows the 52 contract hours.
        assertEquals(3.25, over.getPayrollParts().get(1).getHours(), 0);
        assertEquals(52, over.getPayrollParts().get(2).getHours(), 0);
    }
}
