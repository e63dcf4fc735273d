/*
 * Accumulates hours as worked, sick and BD totals, plus an Allowance. The add method sums another
 * instance into this one field by field, so shift totals can be rolled up into larger totals.
 */
package com.dalmebex.appietijdenv2.data.model;

public class WorkData {
    private double mWorked;
    private double mSick;
    private double mBD;

    private Allowance mAllowance = new Allowance();

    WorkData() {
    }

    public double getWorked() {
        return mWorked;
    }

    void setWorked(double worked) {
        this.mWorked = worked;
    }

    double getSick() {
        return mSick;
    }

    void setSick(double sick) {
        this.mSick = sick;
    }

    double getBD() {
        return mBD;
    }

    void setBD(double BD) {
        this.mBD = BD;
    }

    public Allowance getAllowance() {
        return mAllowance;
    }

    public void add(WorkData other) {
        mWorked += other.getWorked();
        mSick += other.getSick();
        mBD += other.getBD();
        mAllowance.add(other.getAllowance());
    }
}
