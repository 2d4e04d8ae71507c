/*
 * Builds a FrameLayout with two TextViews in code. The title, centred, takes its text from the XML
 * android:text attribute. A "<" back view sits at the start edge and fills the bar's height. Back
 * clicks reach the caller only after setBackClickListener.
 */
package com.cj.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Title bar: a back button and the title given as android:text. */
public class CJTitleBar extends FrameLayout {
    public interface OnBackClickListener {
        void back();
    }

    private final TextView backView;

    public CJTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so index 0 of the TypedArray is that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        // A TypedArray must be recycled after use, so it is released as soon as the title text is
        // read.
        a.recycle();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backView = new TextView(context);
        backView.setText("<");
        // The padding values are raw pixels, not dp.
        backView.setPadding(32, 0, 32, 0);
        backView.setGravity(Gravity.CENTER);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setBackClickListener(OnBackClickListener listener) {
        backView.setOnClickListener(v -> listener.back());
    }
}
