/*
 * Computes allowances only for productive shifts; any other type gets an Allowance with nothing
 * set. Holidays credit the full work time, day 6 credits it as a fixed-day allowance, and other
 * days credit half the hours outside 6:00 to 22:00. processWeek does nothing.
 */
package com.dalmebex.appietijdenv2.data.model.factories.impl;

import com.dalmebex.appietijdenv2.data.model.Allowance;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkData;
import com.dalmebex.appietijdenv2.data.model.factories.AllowanceFactory;

public class RenRAllowanceFactory implements AllowanceFactory {

    @Override
    public Allowance getAllowance(Shift shift, boolean isHoliday) {
        Allowance allowance = new Allowance();
        if (shift.getShiftType() == Shift.ShiftType.PRODUCTIVE) {
            if (isHoliday) {
                allowance.setHolidayAllowance(shift.getWorkTime());
            } else if (shift.getDate().getDay() == 6) {
                allowance.setFixedDayAllowance(shift.getWorkTime());
            } else {
                // Half of the hours worked after 22:00 and before 6:00
                double dayAllowance = 0;
                if (shift.getEnd() > 22) {
                    // Example: a shift from 5 to 23 earns (23-22)/2 + (6-5)/2 = 1 hour.
                    dayAllowance += (shift.getEnd() - 22) / 2;
                }
                if (shift.getStart() < 6) {
                    dayAllowance += (6 - shift.getStart()) / 2;
                }
                allowance.setDayAllowance(dayAllowance);
            }
        }
        return allowance;
    }

    @Override
    public void processWeek(WorkData dateShifts) {

    }
}
