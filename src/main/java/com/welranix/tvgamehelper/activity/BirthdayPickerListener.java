/*
 * Passes the date picked in the birthday dialog on to AccountInfoActivity.doModifyBirthday as a
 * GregorianCalendar.
 */
package com.welranix.tvgamehelper.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

/**
 * 修改生日对话框的日期选择监听器
 */
class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener
{
    final AccountInfoActivity activity;

    BirthdayPickerListener(AccountInfoActivity accountinfoactivity)
    {
        activity = accountinfoactivity;
    }

    //修改生日
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // DatePicker months start at zero, the same as GregorianCalendar, so the month goes in
        // unchanged; for example, March arrives as 2.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        activity.doModifyBirthday(calendar);
    }
}
