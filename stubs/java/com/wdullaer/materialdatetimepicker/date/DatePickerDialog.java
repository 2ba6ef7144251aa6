// Small replacement for MaterialDateTimePicker com.wdullaer.materialdatetimepicker (its AAR needs AndroidX pieces
// that Maven Central does not serve): DatePickerDialog, a dialog fragment with a date picker that reports the chosen
// date (month 0-based) and can cap the latest date. Written from the project's callers.
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener callback;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private Calendar maxDate;
    private Version version = Version.VERSION_2;

    public DatePickerDialog() {
    }

    /** monthOfYear is 0-based, as in java.util.Calendar. */
    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    /** The latest date that can be picked. */
    public void setMaxDate(Calendar calendar) {
        this.maxDate = (Calendar) calendar.clone();
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        picker.init(year, monthOfYear, dayOfMonth, null);
        // VERSION_1 shows the calendar grid next to the spinners; VERSION_2 the spinners alone.
        picker.setCalendarViewShown(version == Version.VERSION_1);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    picker.clearFocus();
                    if (callback != null) {
                        callback.onDateSet(DatePickerDialog.this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public enum Version {
        VERSION_1,
        VERSION_2
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }
}
