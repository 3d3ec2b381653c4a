/*
 * A DatePickerDialog that skips the parent's onStop when the dialog has no action bar, and
 * otherwise behaves as the platform dialog.
 */
package com.welranix.tvgamehelper.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class SafeDatePickerDialog extends DatePickerDialog {
    public SafeDatePickerDialog(Context context,
                            OnDateSetListener onDateSetListener, int year,
                            int month, int dayOfMonth) {
        super(context, onDateSetListener, year, month, dayOfMonth);
    }

    // 仅在存在ActionBar时调用父类的onStop
    @Override
    protected void onStop() {
        if(getActionBar() != null) super.onStop();
    }
}
