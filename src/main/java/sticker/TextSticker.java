package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A text sticker: its text in textPaint, sized to the text by resizeText. */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private StaticLayout layout;

    public TextSticker(Context context) {
        textPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
        resizeText();
    }

    public TextPaint getTextPaint() { return textPaint; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text == null ? "" : text; }

    /** colorRgb is "text,background" as the sticker data carries it; only the text colour is used. */
    public void setTextColor(String colorRgb) {
        String c = colorRgb == null ? "" : colorRgb.split(",")[0].trim();
        try {
            textPaint.setColor(Color.parseColor(c));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            textPaint.setColor(Color.WHITE);
        }
    }

    public float measureWidth() {
        float max = 1;
        for (String line : text.split("\n")) max = Math.max(max, textPaint.measureText(line));
        return max;
    }

    public float measureHeight() { return layout.getHeight(); }

    /** Lays the text out again after a change of text, font or size. */
    public void resizeText() {
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) Math.ceil(measureWidth()))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
    }

    @Override public int getWidth() { return layout.getWidth(); }

    @Override public int getHeight() { return Math.max(1, layout.getHeight()); }

    @Override public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }
}
