/*
 * Renders one holiday card: a title, the day and week, a total amount, and three breakdown rows.
 * The constructor wraps any rows already in the parts layout and inflates more until there are
 * three, so bind can always address rows 0 to 2.
 */
package com.dalmebex.appietijdenv2.ui.adapters.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.ui.adapters.PaymentAdapter;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HolidayCardViewHolder extends BaseViewHolder  {

    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.subtitle) TextView subtitleView;
    @BindView(R.id.total) TextView totalView;
    @BindView(R.id.parts) ViewGroup partsLayout;
    List<PaymentRowViewHolder> rowViewHolders = new ArrayList<>();

    public HolidayCardViewHolder(View itemView, LayoutInflater inflater) {
        super(itemView);
        for (int i = 0; i < partsLayout.getChildCount(); i++) {
            rowViewHolders.add(new PaymentRowViewHolder(partsLayout.getChildAt(i)));
        }
        // Inflated without attaching and then added by hand, so the holder and the layout share
        // the same view.
        while (rowViewHolders.size() < 3) {
            PaymentRowViewHolder paymentRowViewHolder = new PaymentRowViewHolder(inflater.inflate(
                    R.layout.row_new_payment, partsLayout, false));
            rowViewHolders.add(paymentRowViewHolder);
            partsLayout.addView(paymentRowViewHolder.itemView);
        }
    }

    public void bind(PaymentAdapter.HolidayRow holidayRow, String dayName) {
        titleView.setText(holidayRow.getName());
        subtitleView.setText(String.format(Locale.getDefault(), "%s week %d", dayName,
                holidayRow.getDate().getWeek() + 1));
        float loan = SettingsManager.getInstance().getLoan();
        // Total = (worked × 2 + BD) × loan. With 8 worked hours, 2 BD hours and a loan of 10, that
        // is (16 + 2) × 10 = 180, shown as €180.00 in the default locale's number format.
        totalView.setText(String.format(Locale.getDefault(), "€%.2f", (holidayRow.getWorked() * 2 + holidayRow.getBd()) * loan));
        // The three rows add up to the total: 8 × 10 worked, 8 × 10 surcharge and 2 × 10 BD give
        // 80 + 80 + 20 = 180.
        rowViewHolders.get(0).bind("Gewerkt:", Utils.timeToString(holidayRow.getWorked(), false),
                String.format(Locale.getDefault(), "€%.2f", holidayRow.getWorked() * loan));
        rowViewHolders.get(1).bind("Toeslaguren:", Utils.timeToString(holidayRow.getWorked(), false),
                String.format(Locale.getDefault(), "€%.2f", holidayRow.getWorked() * loan));
        rowViewHolders.get(2).bind("BD-uren:", Utils.timeToString(holidayRow.getBd(), false),
                String.format(Locale.getDefault(), "€%.2f", holidayRow.getBd() * loan));
    }

}
