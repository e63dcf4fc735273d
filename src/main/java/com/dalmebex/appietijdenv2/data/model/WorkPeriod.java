/*
 * Represents a pay period whose weeks are created up front, each with seven days. Each holiday is
 * passed to the week given by its week-of-period index, which hands it to the matching day. When
 * work data is calculated for the period, onWorkDataCalculated creates a Payment from this period
 * on the first call and updates the same Payment on later calls. getPayrollParts turns that
 * Payment into labelled payroll lines. Contracts of 48 hours or less list each component
 * separately, while larger contracts show only the gap between total hours and contract hours.
 * getPayrollParts needs a Payment to exist, and getPayment returns null until the first
 * calculation.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay period of four weeks (five for period 12 of a year with an ISO week 53), each holding seven
 * days.
 */
public class WorkPeriod extends BaseWorkPeriod<WorkPeriod, WorkWeek> {
    /**
     * Set only at the end of the constructor, after the weeks and holidays are in place.
     */
    int mYear;
    private Payment mPayment;

    public WorkPeriod(Integer year, Integer period, int contract, List<Holiday> holidays) {
        super(period, new Config(contract, holidays));
        if (period == 12 && Utils.getWeeksInYear(year) == 53) {
            // This period has five weeks: ISO week 53 goes into it, as in 2015, 2020 and 2026.
            mChildren = new WorkWeek[5];
        } else {
            mChildren = new WorkWeek[4];
        }
        for (int i = 0; i < mChildren.length; i++) {
            mChildren[i] = new WorkWeek(this, i);
        }
        for (Holiday holiday : holidays) {
            // getWeekOfPeriod must fall within 0 to mChildren.length - 1, or this throws
            // ArrayIndexOutOfBoundsException.
            mChildren[holiday.getWeekOfPeriod()].addHoliday(holiday);
        }

        mYear = year;
    }

    public int getContract() {
        return mConfig.getContract();
    }

    public List<PayrollPart> getPayrollParts() {
        // Null until onWorkDataCalculated has run once, so calling this before that throws
        // NullPointerException.
        Payment payment = getPayment();
        ArrayList<PayrollPart> payrollParts = new ArrayList<>();
        payrollParts.add(new PayrollPart(R.string.fp_worked_lbl, payment.getWorked(), PayrollPart.TYPE_ALL));
        maybeAdd(payrollParts, R.string.fp_allowance_lbl, payment.getAllowance(), PayrollPart.TYPE_ALL);
        maybeAdd(payrollParts, R.string.fp_sick_lbl, payment.getSick(), PayrollPart.TYPE_ALL);
        // In this branch the worked line and the gross line are always present; the other lines
        // appear only when their hours are above zero.
        if (getContract() <= 48) {
            maybeAdd(payrollParts, R.string.fp_bd_lbl, payment.getBd(), PayrollPart.TYPE_ALL);
            maybeAdd(payrollParts, R.string.fp_tvt_lbl, payment.getKptTVT(), PayrollPart.TYPE_ALL);
            maybeAdd(payrollParts, R.string.fp_adv_lbl, payment.getKptADV(), PayrollPart.TYPE_ALL);
            maybeAdd(payrollParts, R.string.fp_vacation_lbl, payment.getKptVacation(), PayrollPart.TYPE_ALL);
            maybeAdd(payrollParts, R.string.fp_vacation_allowance_lbl, payment.getKptVacationAllowance(), PayrollPart.TYPE_LOAN);
            maybeAdd(payrollParts, R.string.fp_wuk_lbl, payment.getKptWUK(), PayrollPart.TYPE_LOAN); // TODO: make separate category for this?
            maybeAdd(payrollParts, R.string.fp_gross_lbl, 0, PayrollPart.TYPE_LOAN);
            payrollParts.add(new PayrollPart(R.string.fp_gross_lbl, payment.getKptGross(), PayrollPart.TYPE_LOAN));
        } else {
            // For example, with contract 60, a total of 52 gives 8 hours from budget and a total
            // of 65 gives 5 hours to TVT. An exact match adds neither line. The payment has already
            // moved hours above the contract from worked to TVT, so they count in the total.
            double total = payment.getWorked() + payment.getKptTVT() + payment.getAllowance() + payment.getSick() + payment.getBd();
            if (total < getContract()) {
                payrollParts.add(new PayrollPart(R.string.fp_from_budget, (getContract() - total), PayrollPart.TYPE_HOURS));
            } else if (total > getContract()) {
                payrollParts.add(new PayrollPart(R.string.fp_to_tvt, (total - getContract()), PayrollPart.TYPE_HOURS));
            }
            // In this branch gross always equals the contract hours, whatever the total.
            payrollParts.add(new PayrollPart(R.string.fp_gross_lbl, getContract(), PayrollPart.TYPE_LOAN));
        }
        return payrollParts;
    }

    /**
     * Adds a line only when hours are strictly positive; zero and negative values are dropped.
     */
    private static void maybeAdd(List<PayrollPart> list, @StringRes int label, double hours, @PayrollPart.Type int type) {
        if (hours > 0) {
            list.add(new PayrollPart(label, hours, type));
        }
    }

    @Override
    protected int getIndexForDate(Date date) {
        return date.getWeekOfPeriod();
    }

    /**
     * Sums the BD hours of every configured holiday, whatever week each falls in.
     */
    public double getHolidayBD() {
        double bd = 0;
        for (Holiday holiday : mConfig.getHolidays()) {
            bd += holiday.getBD();
        }
        return bd;
    }

    @Override
    public void onWorkDataCalculated(WorkData workData) {
        super.onWorkDataCalculated(workData);
        if (mPayment == null) {
            // Updating in place on later calls keeps any held reference to the Payment valid.
            mPayment = new Payment(this);
        } else {
            mPayment.update(this);
        }
    }

    public List<Holiday> getHolidays() {
        return mConfig.getHolidays();
    }

    public int getYear() {
        return mYear;
    }

    public int getPeriod() {
        return mIndex;
    }

    public WorkWeek[] getWeeks() {
        return mChildren;
    }

    public Payment getPayment() {
        return mPayment;
    }

    /**
     * One payroll line: a string resource label, an hour amount, and a type telling which category
     * the line belongs to.
     */
    public static class PayrollPart {
        public static final int TYPE_ALL = 0;
        public static final int TYPE_HOURS = 1;
        public static final int TYPE_LOAN = 2;
        private int mLabel;
        @Type
        private int mType;
        private double mHours;

        @IntDef({TYPE_ALL, TYPE_HOURS, TYPE_LOAN})
        @interface Type {
        }

        PayrollPart(@StringRes int label, double hours, @Type int type) {
            this.mHours = hours;
            this.mLabel = label;
            this.mType = type;
        }

        public int getLabel() {
            return mLabel;
        }

        @Type
        public int getType() {
            return mType;
        }

        public double getHours() {
            return mHours;
        }
    }
}
