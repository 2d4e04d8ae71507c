/*
 * Holds the paints, the path and three alpha levels of one base color for drawing a glow;
 * setBaseColor derives the levels and gives the strongest to fillPaint.
 */
package app.ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class GlowPaintSet {
    public static final float[] gradientStops = {0.0f, 0.5f, 1.0f};
    public static final float[] spotStops = {0.0f, 0.0f, 0.5f, 1.0f};
    /**
     * Static, so the zero-filled color arrays and both stop arrays are shared by every instance.
     */
    public static final int[] gradientColors = new int[3];
    public static final int[] spotColors = new int[4];
    public final Paint blurPaint;
    public final Path outlinePath;
    public final Paint fillPaint;
    public final Paint glowPaint;
    public final Paint strokePaint;
    public int primaryColor;
    public int secondaryColor;
    public int tertiaryColor;

    public GlowPaintSet() {
        this.outlinePath = new Path();
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
        // fillPaint must exist before this call, because setBaseColor sets its color; -16777216
        // has zero RGB bits, so primaryColor becomes 0x44000000.
        setBaseColor(-16777216);
        strokePaint.setColor(0);

        blurPaint = new Paint(4);
        blurPaint.setStyle(Paint.Style.FILL);

        // The copy takes blurPaint's settings as they are at this point, including FILL, so later
        // changes to blurPaint do not reach glowPaint.
        glowPaint = new Paint(blurPaint);
    }

    public final void setBaseColor(int baseColor) {
        // Alphas 68, 20 and 0 keep the base RGB and step from partly visible down to fully
        // transparent.
        primaryColor = ColorUtils.setAlphaComponent(baseColor, 68);
        secondaryColor = ColorUtils.setAlphaComponent(baseColor, 20);
        tertiaryColor = ColorUtils.setAlphaComponent(baseColor, 0);
        fillPaint.setColor(primaryColor);
    }
}
