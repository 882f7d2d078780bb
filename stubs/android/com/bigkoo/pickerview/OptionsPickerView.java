// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this app.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One-level options picker. show() opens an AlertDialog holding a NumberPicker over the items
 * (String.valueOf of each); its positive button "确定" reports the chosen index as options1
 * (options2 and options3 are 0) with the button as the View. The last choice is preselected on the
 * next show().
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> items = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** The items to choose from (any element type; shown as text). */
    public void setPicker(List<?> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        selected = 0;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(Math.min(selected, labels.length - 1));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (items.isEmpty()) return;
                        selected = picker.getValue();
                        if (listener != null) listener.onOptionsSelect(selected, 0, 0, v);
                    }
                });
            }
        });
        dialog.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Raw on purpose: callers hold it raw (Java) or as OptionsPickerView<*> (Kotlin). */
        @SuppressWarnings("rawtypes")
        public OptionsPickerView build() {
            return new OptionsPickerView<Object>(this);
        }
    }
}
