/*
 * Shows the breaks due for a shift in a titled dialog. The time picker reports start and end
 * times, each change recomputes the breaks through the app-wide breaks factory, and the result
 * fills a plain list view. Before the picker is touched, the list is filled for a default shift
 * from 7 to 16.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Break;
import com.dalmebex.appietijdenv2.ui.views.ShiftTimePickerView;
import com.dalmebex.appietijdenv2.util.Ads;
import com.dalmebex.appietijdenv2.util.Utils;

import java.util.List;

public class BreaksFragment extends DialogFragment {

    @BindView(R.id.fb_breaks)
    ListView mListView;

    ShiftTimePickerView mShiftTimePickerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_breaks, container, false);
        // The picker is looked up by hand because ButterKnife binds fields only later, in
        // onViewCreated; its listener relies on mListView, so it can only work once that binding
        // has happened.
        mShiftTimePickerView = v.findViewById(R.id.shift_time_picker);
        mShiftTimePickerView.setOnTimesChangeListener(new ShiftTimePickerView.OnTimesChangeListener() {
            @Override
            public void timesChanged(double startTime, double endTime) {
                calculateBreaks(startTime, endTime);
            }
        });

        Ads.loadAd(v.findViewById(R.id.ad));



        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Seeds the list for a default shift from 7 to 16 (hours as doubles), after binding so
        // mListView exists.
        calculateBreaks(7, 16);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Pauze berekening");

        return dialog;
    }



    /**
     * Each Break's name is a format string resource that is filled with its time as text. When
     * there are no breaks, a single "no breaks" line is shown instead, so the list is never blank.
     */
    public void calculateBreaks(double startTime, double endTime){

        List<Break> breaks = AppieTijden.getBreaksFactory().getBreaks(startTime, endTime);

        String[] list;

        if(breaks.size() > 0) {
            list = new String[breaks.size()];
            for(int i=0; i<breaks.size(); i++){
                list[i] = getResources().getString(breaks.get(i).getName(),Utils.timeToString(breaks.get(i).getTime(), false));
            }
        }else{
            list = new String[]{getResources().getString(R.string.br_no_breaks)};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
        mListView.setAdapter(adapter);

    }

}
