/*
 * Lets the user pick a target year, week and day for copying or moving a set of shifts. showCopy
 * and showMove differ only in the keepOriginal flag stored in the arguments with the shifts, and
 * providePresenter reads both back to build the presenter. Each change of the day or week picker
 * goes to the presenter along with the other picker values. The presenter drives the dialog back
 * through setValues, setDayPickerEnabled and close, and OK sends the chosen year, week and day.
 */
package com.dalmebex.appietijdenv2.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.dalmebex.appietijdenv2.R;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.ui.presenter.CopyMovePresenter;

import net.grandcentrix.thirtyinch.TiDialogFragment;

public class CopyMoveDialog extends TiDialogFragment<CopyMovePresenter, CopyMovePresenter.View> implements CopyMovePresenter.View
{
    public static final String ARG_SHIFTS = "shifts";
    public static final String ARG_KEEP_ORIGINAL = "keepOriginal";

    private NumberPicker dayPicker;
    private NumberPicker weekPicker;
    private NumberPicker yearPicker;

    /**
     * keepOriginal is true for a copy; showMove passes false.
     */
    public static void showCopy(FragmentActivity activity, Shift[] shifts)
    {
        showDialog(activity, shifts, true);
    }

    public static void showMove(FragmentActivity activity, Shift[] shifts)
    {
        showDialog(activity, shifts, false);
    }

    private static void showDialog(FragmentActivity activity, Shift[] shifts, boolean keepOriginal)
    {
        CopyMoveDialog dial = new CopyMoveDialog();
        Bundle args = new Bundle();
        args.putParcelableArray(ARG_SHIFTS, shifts);
        args.putBoolean(ARG_KEEP_ORIGINAL, keepOriginal);
        dial.setArguments(args);
        dial.show(activity.getSupportFragmentManager(), "");
    }

    @NonNull
    @Override
    public CopyMovePresenter providePresenter()
    {
        // Reads both arguments written by showDialog, so the dialog must be created through
        // showCopy or showMove.
        return new CopyMovePresenter((Shift[])getArguments().getParcelableArray(ARG_SHIFTS), getArguments().getBoolean(ARG_KEEP_ORIGINAL));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // createView runs while the builder chain is evaluated, so the pickers are set up before
        // the dialog is created; the title comes from the presenter.
        return new AlertDialog.Builder(getActivity())
                .setView(createView())
                .setTitle(getPresenter().getDialogTitle())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Picker values go in year, week, day order, the same order setValues
                        // takes.
                        getPresenter().onOkClicked(getYearValue(), getWeekValue(), getDayValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    // Cancel adds no action; the alert dialog dismisses itself on either button.
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .create();
    }

    @SuppressLint("InflateParams")
    private View createView()
    {
        // A dialog's content view has no parent yet, hence the null root and the lint suppression.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dial_copy_move, null, false);
        initView(view);
        return view;
    }

    protected void initView(View root)
    {
        dayPicker = root.findViewById(R.id.dcm_day);
        // Day values 0 to 6 are shown through the dayNames array, so that array needs at least
        // seven entries; value 0 shows its first name.
        initPicker(dayPicker, 0, 6, new StringFormatter(getResources().getStringArray(R.array.dayNames)), new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                getPresenter().onSelectedDayChanged(getYearValue(), getWeekValue(), oldVal, newVal);
            }
        });
        weekPicker = root.findViewById(R.id.dcm_week);
        // Weeks are zero-based: values 0 to 51 display as week 1 to week 52.
        initPicker(weekPicker, 0, 51, new WeekFormatter(), new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                getPresenter().onSelectedWeekChanged(getYearValue(), oldVal, newVal, getDayValue());
            }
        });
        yearPicker = root.findViewById(R.id.dcm_year);
        // The year picker shows plain numbers and has no listener, so a year change is only passed
        // on when OK is pressed or another picker changes.
        initPicker(yearPicker, 1970, 2050, null, null);
    }

    private void initPicker(NumberPicker picker, int minValue, int maxValue, NumberPicker.Formatter formatter, NumberPicker.OnValueChangeListener onValueChangeListener)
    {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling instead of typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (formatter != null)
            picker.setFormatter(formatter);
        if (onValueChangeListener != null)
            picker.setOnValueChangedListener(onValueChangeListener);
    }

    protected int getDayValue()
    {
        return dayPicker.getValue();
    }

    protected int getWeekValue()
    {
        return weekPicker.getValue();
    }

    protected int getYearValue()
    {
        return yearPicker.getValue();
    }

    @Override
    public void setDayPickerEnabled(boolean enabled)
    {
        // GONE hides the day picker without leaving space; getDayValue still returns its last
        // value.
        dayPicker.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setValues(int year, int week, int day)
    {
        // Values must lie within each picker's range from initView. Setting values from code does
        // not fire the change listeners, so this does not loop back into the presenter.
        yearPicker.setValue(year);
        weekPicker.setValue(week);
        dayPicker.setValue(day);
    }

    @Override
    public void close()
    {
        dismiss();
    }

    private static class WeekFormatter implements NumberPicker.Formatter
    {
        @Override
        public String format(int value)
        {
            return String.format("week %d", value + 1);
        }
    }

    private static class StringFormatter implements NumberPicker.Formatter
    {
        private final String[] strings;

        StringFormatter(String[] strings)
        {
            this.strings = strings;
        }

        @Override
        public String format(int value)
        {
            // Throws for a value past the end of the array.
            return strings[value];
        }
    }
}
