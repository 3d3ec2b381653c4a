/*
 * Nickname input filter that removes every ' ' character from the inserted text, returning a plain
 * String; for example, "a b" becomes "ab".
 */
package com.welranix.tvgamehelper.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 修改昵称时的输入过滤
 */
class NoSpaceInputFilter implements InputFilter
{
    final ModifyNickyNameActivity activity;

    NoSpaceInputFilter(ModifyNickyNameActivity modifynickynameactivity)
    {
        activity = modifynickynameactivity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        return source.toString().replaceAll(" ", "");
    }
}
