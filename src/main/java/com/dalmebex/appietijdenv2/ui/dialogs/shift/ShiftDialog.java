/*
 * Shows a dialog for entering or changing one shift: showNew passes a date, showEdit passes an
 * existing shift, and onCreateDialog reads whichever of the two is present. The time picker and
 * type radio group are filled in either from the shift or with 9 to 17 and productive, and the
 * title names the date. OK calls save, which maps the checked radio button back to a shift type
 * and asks the shift manager to update the shift or add a new one; cancel leaves everything as it
 * was.
 */
package com.dalmebex.appietijdenv2.ui.dialogs.shift;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.ui.views.ShiftTimePickerView;
import com.dalmebex.appietijdenv2.util.Utils;

/**
 * Picks start, end and type of a new shift on a date, or of an existing shift. OK hands the result
 * to the shift manager.
 */
public class ShiftDialog extends DialogFragment {
    /**
     * Argument keys; show puts exactly one of them, and whether ARG_SHIFT is present decides
     * between editing and adding.
     */
    private static final String ARG_DATE = "date";
    private static final String ARG_SHIFT = "shift";

    /**
     * One radio button per shift type, in the order of Shift.ShiftType.
     */
    private static final int[] TYPE_BUTTONS = {R.id.type_productive, R.id.type_sick, R.id.type_bd};

    /**
     * Kept as fields so save can read the chosen times and type after onCreateDialog has returned.
     */
    private ShiftTimePickerView timePicker;
    private RadioGroup typeGroup;

    public static void showNew(FragmentActivity activity, Date date) {
        show(activity, ARG_DATE, date);
    }

    public static void showEdit(FragmentActivity activity, Shift shift) {
        show(activity, ARG_SHIFT, shift);
    }

    /**
     * Values travel in the arguments Bundle, which the fragment manager restores if the fragment
     * is recreated, so the dialog can rebuild itself from them.
     */
    private static void show(FragmentActivity activity, String key, Parcelable value) {
        ShiftDialog dialog = new ShiftDialog();
        Bundle args = new Bundle();
        args.putParcelable(key, value);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "shift");
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Shift shift = getArguments().getParcelable(ARG_SHIFT);
        // For an edit the date comes from the shift itself and ARG_DATE is not read.
        final Date date = shift != null ? shift.getDate() : (Date) getArguments().getParcelable(ARG_DATE);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shift, null, false);
        timePicker = view.findViewById(R.id.shift_time_picker);
        typeGroup = view.findViewById(R.id.shift_type);
        if (shift != null) {
            timePicker.setTimes(shift.getStart(), shift.getEnd());
            // The type's ordinal indexes TYPE_BUTTONS, so the enum and the array must stay in the
            // same order; an ordinal past the array's end would throw here.
            typeGroup.check(TYPE_BUTTONS[shift.getShiftType().ordinal()]);
        } else {
            // Times are hours as numbers, so a new shift starts from 9 to 17.
            timePicker.setTimes(9, 17);
            typeGroup.check(TYPE_BUTTONS[Shift.ShiftType.PRODUCTIVE.ordinal()]);
        }

        // The title is the new or edit text followed by a space and the date text built from year,
        // week and day.
        String title = getString(shift != null ? R.string.dns_edit_title : R.string.dns_new_title) + " "
                + Utils.getDateString(date.getYear(), date.getWeek(), date.getDay());
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // shift and date are captured from onCreateDialog, so the OK handler saves
                        // against the same values the dialog was filled from.
                        save(shift, date);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void save(Shift shift, Date date) {
        // Productive is the fallback when no button id matches, for example when nothing is
        // checked and getCheckedRadioButtonId returns -1.
        Shift.ShiftType type = Shift.ShiftType.PRODUCTIVE;
        for (int i = 0; i < TYPE_BUTTONS.length; i++) {
            if (TYPE_BUTTONS[i] == typeGroup.getCheckedRadioButtonId()) {
                // The position of the matching button picks the type: a check on type_sick, index
                // 1, gives values()[1].
                type = Shift.ShiftType.values()[i];
            }
        }
        // An edit passes the original shift object to updateShift; a new shift passes only the
        // date, and both take the picker's start and end.
        if (shift != null) {
            AppieTijden.getShiftManager().updateShift(shift, timePicker.getStart(), timePicker.getEnd(), type);
        } else {
            AppieTijden.getShiftManager().addShift(date, timePicker.getStart(), timePicker.getEnd(), type);
        }
    }
}
