/*
 * Shows one pay period as a card: a fixed title, the period and year as subtitle, one row per
 * payroll part, and a total. The constructor wraps the rows already inside the parts layout. bind
 * then grows or shrinks that row list to match the period's parts and binds each row by index, so
 * one holder can be reused for periods with different part counts.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Payment;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentViewHolder extends BaseViewHolder
{
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.subtitle)
    TextView subtitleView;
    @BindView(R.id.parts)
    ViewGroup partsLayout;
    @BindView(R.id.total)
    TextView totalView;

    /**
     * Kept in the same order as the child views of the parts layout, so index i here binds payroll
     * part i.
     */
    List<PaymentRowViewHolder> rowViewHolders = new ArrayList<>();

    public PaymentViewHolder(View itemView, RecyclerView.RecycledViewPool pool)
    {
        super(itemView);
        titleView.setText("Salaris");
        for (int i = 0; i < partsLayout.getChildCount(); i++) {
            rowViewHolders.add(new PaymentRowViewHolder(partsLayout.getChildAt(i)));
        }
    }

    /**
     * Method: bind
     * Description: This method will receive a work period and it will bind the data with the view.
     *
     * @param workPeriod: WorkPeriod
     */
    public void bind(WorkPeriod workPeriod)
    {
        // One is added to the period before formatting, so a stored period 0 shows as period 1.
        subtitleView.setText(itemView.getContext().getString(R.string.fs_period_title, workPeriod.getPeriod() + 1, workPeriod.getYear()));

        // The total is this loan setting times the period's gross amount; e.g. 0.5 and 200 give
        // €100.00, with the decimal separator taken from the default locale.
        float loan = SettingsManager.getInstance().getLoan();
        Payment payment = workPeriod.getPayment();
        List<WorkPeriod.PayrollPart> payrollParts = workPeriod.getPayrollParts();

        // bind the parts
        while(rowViewHolders.size() > payrollParts.size()) {
            // Surplus rows are dropped first; e.g. 5 rows for 3 parts removes two, leaving exactly
            // 3 to bind.
            removeRow();
        }
        while(rowViewHolders.size() < payrollParts.size()) {
            addRow();
        }
        for (int i = 0; i < payrollParts.size(); i++) {
            rowViewHolders.get(i).bind(payrollParts.get(i));
        }

        // bind total
        totalView.setText(String.format(Locale.getDefault(), "€%.2f", loan * payment.getKptGross()));
    }

    private void addRow()
    {
        PaymentRowViewHolder vh = new PaymentRowViewHolder(
                LayoutInflater.from(itemView.getContext()).inflate(R.layout.row_new_payment, partsLayout, false)
        );
        // The row is inflated with attachToRoot false and appended here, so the layout and the
        // list grow in step at the end.
        partsLayout.addView(vh.itemView);
        rowViewHolders.add(vh);
    }

    private void removeRow()
    {
        // Rows are taken from the front, so rows that came with the layout go before rows added
        // later, and the remaining order still matches the layout.
        PaymentRowViewHolder vh = rowViewHolders.remove(0);
        partsLayout.removeView(vh.itemView);
    }
}
