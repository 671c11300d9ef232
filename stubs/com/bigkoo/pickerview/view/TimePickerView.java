// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): show() opens a
// dialog with a date picker and an OK button; OK hands the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        // The library shows scrolling wheels for the date fields in its own popup; this stub shows
        // a platform DatePicker in a Dialog instead.
        final DatePicker picker = new DatePicker(context);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(submit);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        submit.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            if (listener != null) listener.onTimeSelect(picked.getTime(), v);
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }
}
