/*
 * Holds six separate allowance amounts, lets each be set on its own and sums them, either across
 * instances with add or into one figure with getTotal. All fields start at zero, so a fresh
 * instance adds nothing and totals zero.
 */
package com.dalmebex.appietijdenv2.data.model;

public class Allowance {
    private double fixedDayAllowance = 0;
    private double dayAllowance = 0;
    private double weekAllowance = 0;
    private double periodAllowance = 0;
    private double morningAllowance = 0;
    private double holidayAllowance = 0;

    /**
     * Adds each of the other instance's six amounts to the matching field here and leaves the
     * other instance as it is; e.g. a day allowance of 1.5 plus 2.0 leaves 3.5 here.
     */
    public void add(Allowance allowance) {
        fixedDayAllowance += allowance.getFixedDayAllowance();
        dayAllowance += allowance.getDayAllowance();
        weekAllowance += allowance.getWeekAllowance();
        periodAllowance += allowance.getPeriodAllowance();
        morningAllowance += allowance.getMorningAllowance();
        holidayAllowance += allowance.getHolidayAllowance();
    }

    public double getFixedDayAllowance() {
        return fixedDayAllowance;
    }

    public double getDayAllowance() {
        return dayAllowance;
    }

    public double getWeekAllowance() {
        return weekAllowance;
    }

    public double getPeriodAllowance() {
        return periodAllowance;
    }

    public double getMorningAllowance() {
        return morningAllowance;
    }

    public double getHolidayAllowance() {
        return holidayAllowance;
    }

    /**
     * Plain sum of all six fields with no rounding; Payment floors this total to a quarter.
     */
    public double getTotal() {
        return getFixedDayAllowance() + getDayAllowance() + getWeekAllowance() + getPeriodAllowance() + getMorningAllowance() + getHolidayAllowance();
    }

    public void setFixedDayAllowance(double fixedDayAllowance) {
        this.fixedDayAllowance = fixedDayAllowance;
    }

    public void setDayAllowance(double dayAllowance) {
        this.dayAllowance = dayAllowance;
    }

    public void setWeekAllowance(double weekAllowance) {
        this.weekAllowance = weekAllowance;
    }

    public void setPeriodAllowance(double periodAllowance) {
        this.periodAllowance = periodAllowance;
    }

    public void setMorningAllowance(double morningAllowance) {
        this.morningAllowance = morningAllowance;
    }

    public void setHolidayAllowance(double holidayAllowance) {
        this.holidayAllowance = holidayAllowance;
    }
}
