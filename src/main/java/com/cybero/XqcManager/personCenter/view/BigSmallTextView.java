/*
 * Draws the last character of any non-empty text at a fixed absolute size; null or empty text is
 * passed through unchanged.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 描述：末尾一个字符显示为小号文字
 */
public class BigSmallTextView extends TextView {
    public BigSmallTextView(Context context) {
        super(context);
    }

    public BigSmallTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigSmallTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }

        SpannableString sp = new SpannableString(text);
        // AbsoluteSizeSpan(int) takes pixels, so the last character is 36 px whatever the text
        // size. For "12.5元" the span covers indexes 4 to 5, only "元".
        sp.setSpan(new AbsoluteSizeSpan(36), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        super.setText(sp, type);
    }
}
