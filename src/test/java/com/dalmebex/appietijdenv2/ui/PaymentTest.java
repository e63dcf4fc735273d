/*
 * Moves the main screen's pager to a given period and checks what is shown for it: the payment
 * title, and the bottom sheet with gross pay, pay date and a card per holiday. The sheet opens
 * from its header and closes from the overlay. Pages are addressed by the key from
 * Utils.getPeriodKey.
 */
package com.dalmebex.appietijdenv2.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.util.Utils;

import org.junit.Test;

import host.Host;

import static org.junit.Assert.assertEquals;

/**
 * Browsing periods, and the payment sheet of the period shown.
 */
public class PaymentTest extends AppTestBase {

    private static void showPage(MainActivity activity, int year, int period) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(Utils.getPeriodKey(year, period));
        Host.settle();
    }

    @Test
    public void swipingToAnotherPeriodMakesThePaymentFollowIt() {
        MainActivity activity = startMain();
        // The test takes key + 1 as the next period. Utils.getYear and Utils.getPeriod split it
        // back, which also covers a step into the next year.
        int next = Utils.getPeriodKey(Utils.getCurrentYear(), Utils.getCurrentPeriod()) + 1;

        showPage(activity, Utils.getYear(next), Utils.getPeriod(next));

        // The period in the title is getPeriod(next) + 1: periods are counted from 0 in code and
        // from 1 on screen, so index 4 shows as period 5.
        assertEquals(String.format("Salaris period %d - %d", Utils.getPeriod(next) + 1, Utils.getYear(next)),
                text(activity.getWindow().getDecorView(), R.id.payment_title));
    }

    @Test
    public void paymentSheetShowsGrossPayDateAndOneCardPerHoliday() {
        // The loan is set before MainActivity starts, so the payment figures include it.
        SettingsManager.getInstance().setLoan(10);
        // Koningsdag, Saturday 27 April 2019, in period 5 (index 4) of 2019.
        addShift(DateFactory.create(2019, 16, 5), 9, 17, Shift.ShiftType.PRODUCTIVE);
        MainActivity activity = startMain();
        View screen = activity.getWindow().getDecorView();

        showPage(activity, 2019, 4);
        // Tapping the header must expand the sheet and show the overlay.
        screen.findViewById(R.id.bottom_sheet_header).performClick();
        Host.settle();

        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(screen.findViewById(R.id.payment_sheet)).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.overlay).getVisibility());
        // 6:50 worked plus 6:45 holiday allowance (rounded down to the quarter), times 1.3298 and the loan.
        assertEquals("€180,63", text(screen, R.id.gross_payment));
        assertEquals("ma 13 mei", text(screen, R.id.payment_date));
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.payment_recycler);
        // Three cards are expected, with the Koningsdag card at position 2.
        assertEquals(3, cards.getAdapter().getItemCount());
        View koningsdag = cards.getLayoutManager().findViewByPosition(2);
        assertEquals("Koningsdag", text(koningsdag, R.id.title));
        assertEquals("Zaterdag week 17", text(koningsdag, R.id.subtitle));
        assertEquals("€136,67", text(koningsdag, R.id.total));

        // Tapping the overlay collapses the sheet again.
        screen.findViewById(R.id.overlay).performClick();
        Host.settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(screen.findViewById(R.id.payment_sheet)).getState());
    }
}
