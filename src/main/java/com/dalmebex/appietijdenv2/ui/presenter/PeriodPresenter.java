/*
 * Loads and shows work periods, one per page, each keyed by Utils.getPeriodKey(year, period).
 * start() registers a PeriodLoader and runs it through the LoaderManager. onLoadFinished caches
 * the WorkPeriod and pushes it to that period's ShiftsView, and for the selected period also to
 * the PaymentView. setCurrentPeriod moves the selection and shows cached data at once. It also
 * chains intro hints: add-shift, then payment, then period swipe.
 */
package com.dalmebex.appietijdenv2.ui.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.loaders.PeriodLoader;
import com.dalmebex.appietijdenv2.data.managers.ShiftManager;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.util.Utils;
import com.dalmebex.appietijdenv2.util.controller.ParsePremiumController;
import com.dalmebex.appietijdenv2.util.controller.PremiumController;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Locale;

public class PeriodPresenter implements LoaderManager.LoaderCallbacks<PeriodLoader.Result> {
    private LoaderManager loaderManager;
    /**
     * periodViews, workPeriods and periodLoaders share the same period key, which Utils.getYear
     * and Utils.getPeriod decode again inside the loader callbacks.
     */
    private WeakReference<MainView> mainView;
    private SparseArray<WeakReference<ShiftsView>> periodViews = new SparseArray<>(10);
    private WeakReference<PaymentView> paymentView;
    private SparseArray<WorkPeriod> workPeriods = new SparseArray<>(10);
    private SparseArray<PeriodLoader> periodLoaders = new SparseArray<>(10);
    private ShiftManager shiftsDataSource = AppieTijden.getShiftManager();
    private PremiumController premiumController;

    private boolean adsEnabled;

    /**
     * The selected year and period; the payment view and the "current" flag on pages follow this
     * pair.
     */
    private int year;
    private int period;

    private boolean shouldShowIntros = true;

    public PeriodPresenter(MainView mainView, LoaderManager loaderManager, int year, int period) {
        this.loaderManager = loaderManager;
        this.mainView = new WeakReference<>(mainView);
        this.premiumController = new ParsePremiumController();

        this.year = year;
        this.period = period;
    }

    public void start(int year, int period) {
        // setShiftsView must already have registered a live view for this period, or this throws.
        ShiftsView shiftsView = getShiftsView(year, period);
        if (shiftsView == null)
            throw new IllegalStateException(String.format(Locale.getDefault(), "No view available for period %d - %d", period + 1, year));

        WorkPeriod workPeriod = getWorkPeriod(year, period);
        // A result cached from an earlier load is shown at once, marked current only for the
        // selected period.
        if (workPeriod != null)
            shiftsView.showWorkPeriod(workPeriod, this.period == period && this.year == year);

        // Stored so onCreateLoader can hand it out; initLoader reuses an existing loader with the
        // same id, and then onCreateLoader is not called.
        periodLoaders.put(Utils.getPeriodKey(year, period), new PeriodLoader(AppieTijden.getAppContext(), year, period));
        loaderManager.initLoader(Utils.getPeriodKey(year, period), null, this);

        if(shouldShowIntros)
            shiftsView.showAddShiftIntro();
    }

    @Override
    public Loader<PeriodLoader.Result> onCreateLoader(int id, Bundle args) {
        ShiftsView shiftsView = getShiftsView(Utils.getYear(id), Utils.getPeriod(id));
        if(shiftsView != null)
            shiftsView.showLoadingView();

        // Returns the loader that start() stored under this period key.
        return periodLoaders.get(id);
    }

    @Override
    public void onLoadFinished(Loader<PeriodLoader.Result> loader, PeriodLoader.Result result) {
        ShiftsView shiftsView = getShiftsView(Utils.getYear(loader.getId()), Utils.getPeriod(loader.getId()));

        // Cached even when the page's view is gone, so a later start, setCurrentPeriod or
        // setPaymentView can show it without reloading.
        workPeriods.put(loader.getId(), result.getWorkPeriod());

        if(shiftsView != null) {
            // The page is flagged current when its key matches the selected year and period.
            shiftsView.showWorkPeriod(result.getWorkPeriod(), shiftsView.getPeriodKey() == Utils.getPeriodKey(year, period));

            //Do this here so the add shift intro is triggered after the loading is completed.
            if(year == Utils.getCurrentYear() && period == Utils.getCurrentPeriod())
                shiftsView.showAddShiftIntro();
        }

        PaymentView paymentView = getPaymentView();
        // Only the selected period's result reaches the payment view; results for other pages are
        // just cached.
        if(paymentView != null && Utils.getPeriodKey(year, period) == loader.getId())
            paymentView.showWorkPeriod(result.getWorkPeriod());
    }

    @Override
    public void onLoaderReset(Loader<PeriodLoader.Result> loader) {

    }

    public void setCurrentPeriod(int year, int period) {
        this.year = year;
        this.period = period;

        // Without a cached result the payment view keeps its old content until onLoadFinished
        // delivers this key.
        WorkPeriod workPeriod = getWorkPeriod(year, period);
        PaymentView paymentView = getPaymentView();
        if (workPeriod != null && paymentView != null)
            paymentView.showWorkPeriod(workPeriod);
    }


    public void setPaymentView(PaymentView paymentView) {
        this.paymentView = new WeakReference<>(paymentView);
        // A newly attached payment view gets the selected period's data right away if it has
        // already been loaded.
        WorkPeriod workPeriod = getWorkPeriod(this.year, this.period);
        if (workPeriod != null)
            paymentView.showWorkPeriod(workPeriod);
    }

    public void setShiftsView(int year, int period, ShiftsView view) {
        periodViews.put(Utils.getPeriodKey(year, period), new WeakReference<>(view));
        // Applies the adsEnabled field to the newly registered page.
        view.setAdsEnabled(adsEnabled);
    }

    public void deleteShifts(Collection<Shift> shifts) {
        shiftsDataSource.deleteShifts(shifts);
    }

    public void onPaymentBottomSheetClicked() {
        MainView mainView = this.mainView.get();
        if(mainView != null)
            mainView.showPaymentView();
    }

    public void onOverlayClicked() {
        MainView mainView = this.mainView.get();
        if(mainView != null)
            mainView.hidePaymentView();
    }

    public void onAddShiftIntroDismissed() {
        // Dismissing the add-shift intro shows the payment intro, and dismissing that shows the
        // period swipe intro, where the chain ends.
        PaymentView paymentView = this.paymentView.get();
        if(paymentView != null)
            paymentView.showPaymentIntro();
    }

    public void onPaymentIntroDismissed() {
        MainView view = mainView.get();
        if(view != null)
            view.showPeriodSwipeIntro();
    }

    public void onPeriodSwipeIntroDismissed() {
    }

    public void checkAdsEnabled(ShiftsView shiftsView) {
        // Ads are enabled only for users who are not premium.
        shiftsView.setAdsEnabled(!premiumController.isPremium());
    }

    @Nullable
    private WorkPeriod getWorkPeriod(int year, int period) {
        return workPeriods.get(Utils.getPeriodKey(year, period));
    }

    @Nullable
    private ShiftsView getShiftsView(int year, int period) {
        WeakReference<ShiftsView> viewWeakRef = periodViews.get(Utils.getPeriodKey(year, period));
        // Null when no view is registered for the key or the view has been collected.
        return viewWeakRef != null ? viewWeakRef.get() : null;
    }

    @Nullable
    private PaymentView getPaymentView() {
        return paymentView != null ? paymentView.get() : null;
    }


    public interface ShiftsView {
        void showLoadingView();

        void showWorkPeriod(WorkPeriod workPeriod, boolean currentPeriod);

        boolean showAddShiftIntro();

        void addShift(Shift shift);

        int getPeriodKey();

        void setAdsEnabled(boolean enabled);
    }

    public interface PaymentView {
        void showWorkPeriod(WorkPeriod workPeriod);

        void showPaymentIntro();
    }

    public interface MainView {
        void showPaymentView();

        void hidePaymentView();

        void showPeriodSwipeIntro();
    }

}
