package com.cj.common.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/** The project's edit text (its clear button is not used by the callers). */
public class CJClearEditText extends AppCompatEditText {
    public CJClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
