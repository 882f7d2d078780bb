// Stand-in for TimePickerDialog (com.jzxiang.pickerview), written for this app.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Date picker dialog fragment: show(getSupportFragmentManager(), tag) opens an AlertDialog with a
 * NumberPicker per field of the Type (year, month, day, hour, minute), kept inside
 * [min, max] millis. The positive button "确定" calls OnDateSetListener.onDateSet with the chosen
 * time in millis; fields the Type leaves out are taken as their lowest value (e.g. YEAR_MONTH gives
 * the 1st of the month, 00:00). Seconds and millis are always 0.
 */
public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private Type type = Type.ALL;
    private int themeColor = 0xFF3F51B5;
    private String title = "";
    private long minMillis = 0, maxMillis = Long.MAX_VALUE, currentMillis = System.currentTimeMillis();
    private OnDateSetListener callBack;
    private final NumberPicker[] pickers = new NumberPicker[5];

    public TimePickerDialog() {}

    private int fieldCount() {
        switch (type) {
            case YEAR: return 1;
            case YEAR_MONTH: return 2;
            case YEAR_MONTH_DAY: return 3;
            default: return 5;
        }
    }

    private long clamp(long millis) {
        return Math.max(minMillis, Math.min(maxMillis, millis));
    }

    /** Time from the pickers (missing fields lowest), clamped into [min, max]. */
    private long selectedMillis() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(pickers[0].getValue(), 0, 1, 0, 0, 0);
        if (pickers[1] != null) cal.set(Calendar.MONTH, pickers[1].getValue() - 1);
        if (pickers[2] != null) cal.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (pickers[3] != null) cal.set(Calendar.HOUR_OF_DAY, pickers[3].getValue());
        if (pickers[4] != null) cal.set(Calendar.MINUTE, pickers[4].getValue());
        return clamp(cal.getTimeInMillis());
    }

    private void showMillis(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        if (pickers[2] != null) pickers[2].setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < 5; i++)
            if (pickers[i] != null) pickers[i].setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub builds plain NumberPicker columns inside an AlertDialog, while the library
        // draws its own wheel views.
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
        min.setTimeInMillis(minMillis);
        max.setTimeInMillis(maxMillis == Long.MAX_VALUE ? System.currentTimeMillis() + 100L * 365 * 86400000L : maxMillis);
        int[] lo = {min.get(Calendar.YEAR), 1, 1, 0, 0};
        int[] hi = {max.get(Calendar.YEAR), 12, 31, 23, 59};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showMillis(selectedMillis());
            }
        };
        for (int i = 0; i < fieldCount(); i++) {
            NumberPicker p = new NumberPicker(getActivity());
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setMinValue(lo[i]);
            p.setMaxValue(hi[i]);
            p.setOnValueChangedListener(onChange);
            pickers[i] = p;
            row.addView(p);
            TextView unit = new TextView(getActivity());
            unit.setText(UNITS[i]);
            row.addView(unit);
        }
        showMillis(clamp(currentMillis));

        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(themeColor);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentMillis = selectedMillis();
                        if (callBack != null) callBack.onDateSet(TimePickerDialog.this, currentMillis);
                    }
                })
                .create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) { dialog.type = type == null ? Type.ALL : type; return this; }
        public Builder setThemeColor(int color) { dialog.themeColor = color; return this; }
        public Builder setTitleStringId(String title) { dialog.title = title; return this; }
        public Builder setMinMillseconds(long millis) { dialog.minMillis = millis; return this; }
        public Builder setMaxMillseconds(long millis) { dialog.maxMillis = millis; return this; }
        public Builder setCurrentMillseconds(long millis) { dialog.currentMillis = millis; return this; }
        public Builder setCallBack(OnDateSetListener listener) { dialog.callBack = listener; return this; }
        public TimePickerDialog build() { return dialog; }
    }
}
