/*
 * Replaces the default image drawing with a centred fill. When the drawable is a bitmap, landscape
 * bitmaps are scaled to the view height and the rest to the view width, then the bitmap is centred
 * on the other axis and painted through a shader. Any other drawable type draws nothing, because
 * super.onDraw is never called.
 */
package com.xk.doutuan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RotationImageView extends AppCompatImageView {

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Scales the bitmap to cover the view, centred, and draws it inset by 2px
    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();
            // CLAMP repeats the edge pixels wherever the scaled bitmap falls short of the view.
            Shader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//平铺方式
            Matrix matrix = new Matrix();
            // For example, a 400x200 bitmap in a 100x100 view: scale 0.5 gives 200x100, and dx =
            // (100 - 200) * 0.5 = -50 centres it horizontally.
            if (b.getWidth() > b.getHeight()) {
                float scale = (float) getHeight() / b.getHeight();
                matrix.setScale(scale, scale);
                float dx = (getWidth() - b.getWidth() * scale) * 0.5f;
                matrix.postTranslate(dx, 0);
            } else {
                float scale = (float) getWidth() / b.getWidth();
                matrix.setScale(scale, scale);
                float dy = (getHeight() - b.getHeight() * scale) * 0.5f;
                matrix.postTranslate(0, dy);
            }
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // Translating the canvas also shifts the shader, and the rectangle is 4px smaller,
            // leaving a 2px margin on every side.
            canvas.translate(0 + 2, 0 + 2);
            canvas.drawRect(0, 0, getWidth() - 4, getHeight() - 4, paint);
        }
    }
}
