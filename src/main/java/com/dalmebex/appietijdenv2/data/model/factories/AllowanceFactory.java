/*
 * Contract for computing a shift's allowance, given whether its day is a holiday, plus a
 * week-level pass over WorkData.
 */
package com.dalmebex.appietijdenv2.data.model.factories;

import com.dalmebex.appietijdenv2.data.model.Allowance;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkData;

public interface AllowanceFactory {

    Allowance getAllowance(Shift shift, boolean isHoliday);

    void processWeek(WorkData dateShifts);

}
