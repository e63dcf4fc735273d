/*
 * Shows one line of a payment breakdown: a label, an hours value and an amount. One bind works the
 * values out from a payroll part; the other takes preformatted strings.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.Locale;

public class PaymentRowViewHolder extends BaseViewHolder {

    @BindView(R.id.row_title) TextView titleView;
    @BindView(R.id.row_hours) TextView hoursView;
    @BindView(R.id.row_payment) TextView loanView;

    public PaymentRowViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(WorkPeriod.PayrollPart payrollPart) {
        titleView.setText(payrollPart.getLabel());
        // TYPE_LOAN leaves hours blank and TYPE_HOURS leaves the amount blank; TYPE_ALL shows both.
        hoursView.setText(payrollPart.getType() != WorkPeriod.PayrollPart.TYPE_LOAN
                ? Utils.timeToString(payrollPart.getHours(), false)
                : null);
        // The amount is hours times the loan from settings, so 6 hours at a loan of 12.5 shows
        // €75.00.
        loanView.setText(payrollPart.getType() != WorkPeriod.PayrollPart.TYPE_HOURS
                ? String.format(Locale.getDefault(), "€%.2f",
                payrollPart.getHours() * SettingsManager.getInstance().getLoan())
                : null);
    }

    /**
     * Sets the three texts exactly as given, with no formatting; HolidayCardViewHolder uses this
     * form.
     */
    public void bind(String label, String hours, String loan) {
        titleView.setText(label);
        hoursView.setText(hours);
        loanView.setText(loan);
    }

}
