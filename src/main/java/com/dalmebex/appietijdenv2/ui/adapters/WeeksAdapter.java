/*
 * Lists the weeks of one work period as RecyclerView rows, optionally with an ad row placed ahead
 * of the third week. setWorkPeriod rebuilds the whole row list, and setAdsEnabled inserts or
 * removes the ad row in place. getPositionForWeek translates a week index to its adapter position,
 * accounting for that insertion. Week rows are bound with whatever shift selection presenter is
 * set at bind time.
 */
package com.dalmebex.appietijdenv2.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.WorkPeriod;
import com.dalmebex.appietijdenv2.data.model.WorkWeek;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.AdViewHolder;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.BaseViewHolder;
import com.dalmebex.appietijdenv2.ui.adapters.viewholders.WeekViewHolder;
import com.dalmebex.appietijdenv2.ui.presenter.ShiftSelectionPresenter;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeeksAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final static int VIEW_TYPE_WEEK = 0;
    private final static int VIEW_TYPE_AD = 1;
    /**
     * Row index the ad occupies, which puts it just before week index 2.
     */
    private final static int AD_POSTIION = 2;

    private final Context context;
    /**
     * A single ad row instance is reused in every list. setAdsEnabled removes it by identity,
     * since Row does not override equals.
     */
    private final Row adRow = new Row(VIEW_TYPE_AD, null);
    /**
     * Read once at construction; takesAd compares period parity against it.
     */
    private final int currentPeriod = Utils.getCurrentPeriod();
    /**
     * Starts as an immutable empty list. setAdsEnabled only edits rows when the list is non-empty,
     * so it never writes to this one.
     */
    private List<Row> rows = Collections.emptyList();
    private int period;

    private ShiftSelectionPresenter shiftSelectionPresenter;
    private boolean adsEnabled;

    public WeeksAdapter(@NonNull Context context, boolean adsEnabled) {
        this.context = context;
        this.adsEnabled = adsEnabled;
    }

    public void setWorkPeriod(WorkPeriod workPeriod) {
        List<Row> rows = new ArrayList<>(6);
        WorkWeek[] weeks = workPeriod.getWeeks();
        for (int i = 0; i < weeks.length; i++) {
            WorkWeek workWeek = weeks[i];
            // The ad goes in before week 2, so four weeks become week 0, week 1, ad, week 2, week
            // 3.
            if (i == AD_POSTIION && adsEnabled && takesAd(workPeriod.getPeriod())) {
                rows.add(adRow);
            }
            rows.add(new Row(VIEW_TYPE_WEEK, workWeek));
        }
        this.rows = rows;
        this.period = workPeriod.getPeriod();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_AD
                ? new AdViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_ad, parent, false))
                : new WeekViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_week, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof WeekViewHolder) {
            ((WeekViewHolder) holder).bind(rows.get(position).workWeek, shiftSelectionPresenter);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        }
    }

    public int getPositionForWeek(int weekOfPeriod) {
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Ad rows are skipped, so with the ad present week 2 is found at position 3.
            if (row.type == VIEW_TYPE_WEEK && row.workWeek.getIndex() == weekOfPeriod) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    public void setShiftSelectionPresenter(ShiftSelectionPresenter controller) {
        this.shiftSelectionPresenter = controller;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        if (this.adsEnabled != adsEnabled) {
            this.adsEnabled = adsEnabled;
            if (!rows.isEmpty()) {
                // Only where setWorkPeriod would place it, and only removed if it is there.
                if (adsEnabled) {
                    if (rows.size() > AD_POSTIION && takesAd(period)) {
                        rows.add(AD_POSTIION, adRow);
                        notifyItemInserted(AD_POSTIION);
                    }
                } else if (rows.remove(adRow)) {
                    // Removal is reported at AD_POSTIION because the ad row is only ever placed at
                    // that index.
                    notifyItemRemoved(AD_POSTIION);
                }
            }
        }
    }

    private boolean takesAd(int period) {
        // Periods whose parity matches the current period take ads. With current period 4, periods
        // 2 and 6 do and period 5 does not.
        return period % 2 == currentPeriod % 2;
    }

    private class Row {

        private final int type;
        private final WorkWeek workWeek;

        Row(int type, WorkWeek workWeek) {
            this.type = type;
            this.workWeek = workWeek;
        }

    }

}
