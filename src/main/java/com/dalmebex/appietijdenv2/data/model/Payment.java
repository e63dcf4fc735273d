/*
 * Turns a work period's totals into payment figures: worked, allowance, sick and bd hours, the
 * hours above contract, and fixed percentages of the summed hours. update can be called again to
 * recompute from another period, and a null period leaves every value as it was.
 */
package com.dalmebex.appietijdenv2.data.model;

public class Payment {
    private static final double WUK_PERC = 0.0327;
    private static final double VACATION_ALLOWANCE_PERC = 0.0961;
    private static final double ADV_PERC = 0.0901;
    private static final double VACATION_PERC = 0.1109;
    private static final double KPT_GROSS_PERC = 1.3298;

    private double worked;
    private double allowance;
    private double bd;
    private double sick;
    private double kptTVT;
    private double kptWUK;
    private double kptVacation;
    private double kptVacationAllowance;
    private double kptADV;
    private double kptGross;

    public Payment(WorkPeriod period) {
        update(period);
    }

    public double getWorked() {
        return worked;
    }

    public double getAllowance() {
        return allowance;
    }

    public double getSick() {
        return sick;
    }

    public double getBd() {
        return bd;
    }

    public double getKptADV() {
        return kptADV;
    }

    public double getKptVacation() {
        return kptVacation;
    }

    public double getKptTVT() {
        return kptTVT;
    }

    public double getKptVacationAllowance() {
        return kptVacationAllowance;
    }

    public double getKptWUK() {
        return kptWUK;
    }

    public double getKptGross() {
        return kptGross;
    }

    public void update(WorkPeriod period) {
        if (period != null) {
            worked = period.getWorkData().getWorked();
            allowance = period.getWorkData().getAllowance().getTotal();
            sick  = period.getWorkData().getSick();
            bd = period.getHolidayBD() + period.getWorkData().getBD();

            // Rounds down to a quarter: 3.6 becomes floor(14.4)/4 = 3.5.
            allowance = Math.floor(allowance * 4) / 4;

            double kpt = worked + allowance + sick + bd;
            final int contract = period.getContract();
            double tvt = kpt - contract;
            kptTVT = 0;
            // Hours above a nonzero contract move out of worked into kptTVT, while the percentages
            // below still use the full kpt; e.g. 30 worked, 3.5 allowance and a contract of 24
            // give kpt 33.5, kptTVT 9.5, worked 20.5 and kptGross 33.5 * 1.3298 = 44.5483.
            if (tvt > 0 && contract != 0) {
                kptTVT = tvt;
                worked -= tvt;
            }
            kptADV = kpt * ADV_PERC;
            kptVacation = kpt * VACATION_PERC;
            kptVacationAllowance = kpt * VACATION_ALLOWANCE_PERC;
            kptWUK= kpt * WUK_PERC;
            kptGross = kpt * KPT_GROSS_PERC;
        }
    }
}
