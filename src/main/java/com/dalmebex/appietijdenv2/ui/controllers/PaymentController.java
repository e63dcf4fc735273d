/*
 * Holds a work period and reports an item count, which is always zero.
 */
package com.dalmebex.appietijdenv2.ui.controllers;

import com.dalmebex.appietijdenv2.data.model.WorkPeriod;

public class PaymentController
{
    private WorkPeriod workPeriod;

    public int getItemCount()
    {
        return 0;
    }
}
