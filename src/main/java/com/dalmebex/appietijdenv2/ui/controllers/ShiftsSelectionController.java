/*
 * Receives a selected shift view or the date of an empty day that was clicked.
 */
package com.dalmebex.appietijdenv2.ui.controllers;

import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.ui.views.ShiftView;

public interface ShiftsSelectionController
{
    void onShiftSelected(ShiftView shiftView);

    void onEmptyDayClicked(Date date);
}
