/*
 * Bottom sheet that summarises a pay period. The host activity's PeriodPresenter drives it through
 * showWorkPeriod, which sets the title, the gross amount and a relative payment date, and hands
 * the period to the list adapter. Header taps go back to the presenter, and the presenter can ask
 * for a one-time intro that points at the header. Scrolling the list lifts the header with
 * elevation once the list has moved more than 12dp.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.managers.SettingsManager;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;
import com.dalmebex.appietijdenv2.ui.adapters.PaymentAdapter;
import com.dalmebex.appietijdenv2.ui.presenter.PeriodPresenter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PaymentFragment extends BottomSheetDialogFragment implements PeriodPresenter.PaymentView {

    @BindView(R.id.payment_title)
    TextView paymentTitleView;

    @BindView(R.id.gross_payment)
    TextView grossPaymentView;

    @BindView(R.id.payment_date)
    TextView paymentDateView;

    @BindView(R.id.bottom_sheet_header)
    View bottomSheetHeader;

    @BindView(R.id.payment_recycler)
    RecyclerView paymentRecyclerView;

    private PeriodPresenter periodPresenter;

    private PaymentAdapter paymentAdapter;

    /**
     * Applied to the list in onViewCreated only when non-null; otherwise the list keeps its own
     * pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        paymentAdapter = new PaymentAdapter(getContext());
        paymentRecyclerView.setAdapter(paymentAdapter);
        paymentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(recycledViewPool != null) {
            paymentRecyclerView.setRecycledViewPool(recycledViewPool);
        }

        // 12dp converted to pixels for this screen's density, e.g. 36px at density 3.
        final int minScrollForElevation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        paymentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll deltas. Elevation changes only when the sum crosses
            // the threshold, so setElevation is not called on every scroll event.
            int totalScroll = 0;
            boolean isElevated = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScroll += dy;

                if(totalScroll > minScrollForElevation && !isElevated){
                    ViewCompat.setElevation(bottomSheetHeader, 6);
                    isElevated = true;
                }

                if(totalScroll <= minScrollForElevation && isElevated){
                    ViewCompat.setElevation(bottomSheetHeader, 0);
                    isElevated = false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be MainActivity. Registering here means the presenter reaches this
        // view only after its widgets were bound in onViewCreated.
        periodPresenter = ((MainActivity) getActivity()).getPeriodPresenter();
        periodPresenter.setPaymentView(this);
    }

    @OnClick(R.id.bottom_sheet_header)
    void onHeaderClicked() {
        periodPresenter.onPaymentBottomSheetClicked();
    }

    public void setSlideOffset(float slideOffset){
    }

    @Override
    public void showWorkPeriod(WorkPeriod workPeriod) {
        // Skips updates while there is no view, since the bound fields would not be usable.
        if(getView() != null) {
            // Multiplies getKptGross by the getLoan setting; for example, 120 × 10.50 gives
            // €1260.00 after the %.2f formatting below.
            double totalPayment = workPeriod.getPayment().getKptGross() * SettingsManager.getInstance().getLoan();

            // Period is stored zero-based, so it is shown plus one.
            paymentTitleView.setText(String.format(Locale.getDefault(), "Salaris period %d - %d", workPeriod.getPeriod() + 1, workPeriod.getYear()));
            grossPaymentView.setText(String.format(Locale.getDefault(), "€%.2f", totalPayment));

            paymentDateView.setText(getPaymentDateString(workPeriod));

            paymentAdapter.setWorkPeriod(workPeriod);
            paymentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a Dutch relative phrase for payment dates up to 27 days away on either side, and
     * otherwise a short weekday-day-month date.
     */
    private String getPaymentDateString(WorkPeriod workPeriod) {
        String result = null;
        Date today = DateFactory.create(System.currentTimeMillis());

        // Payment falls in the period's last week: the week index is weeks.length-1 and the last
        // argument is 0.
        Date paymentDate = DateFactory.create(workPeriod.getYear(), workPeriod.getPeriod(), workPeriod.getWeeks().length-1, 0);

        // A negative diff means the date has passed. For example, -5 gives "5 dagen geleden" and
        // +1 gives "Morgen", while -30 or +40 match no branch and fall through to the date format
        // below.
        int diff = today.getDaysUntil(paymentDate);
        if(diff < 0) {
            //past payment
            if (diff == -1) result = "Gisteren";
            else if (diff == -2) result = "Eergisteren";
            else if (diff > -28) result = String.format(Locale.getDefault(), "%d dagen geleden", -diff);
        }else if(diff > 0){
            //future payment
            if (diff == 1) result = "Morgen";
            else if (diff == 2) result = "Overmorgen";
            else if (diff < 28) result = String.format(Locale.getDefault(), "Over %d dagen", diff);
        }else if(diff == 0){
            //payment today
            result = "Vandaag!";
        }

        if(result == null) {
            result = new SimpleDateFormat("EE dd MMM", Locale.getDefault()).format(paymentDate.getMillis());
        }

        return result;
    }

    @Override
    public void showPaymentIntro() {
        // The "payment" usage id keys the library's record of which intros were shown. Touching
        // the intro dismisses it and notifies the presenter.
        new MaterialIntroView.Builder(getActivity())
                .dismissOnTouch(true)
                .enableFadeAnimation(false)
                .setUsageId("payment")
                .setInfoText("Tik of swipe hier om meer details over je salaris te bekijken")
                .setFocusGravity(FocusGravity.LEFT)
                .setFocusType(Focus.NORMAL)
                .setTarget(bottomSheetHeader)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String materialIntroViewId) {
                        periodPresenter.onPaymentIntroDismissed();
                    }
                })
                .show();
    }

}
