package com.solrevik.comlib.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose image is centred on the text line instead of sitting on the baseline.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int width = d.getBounds().width();
        if (fm != null) {
            // The line is made tall enough for the image, keeping the text centred in it.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int imageHeight = d.getBounds().height();
            // With ascent -30 and descent 10, the text is 40 high and centred at -10. A 60 px
            // image gives half 30, so the ascent becomes -40 and the descent 20.
            int center = pfm.ascent + textHeight / 2;
            int half = Math.max(textHeight, imageHeight) / 2;
            fm.ascent = Math.min(pfm.ascent, center - half);
            fm.descent = Math.max(pfm.descent, center + half);
            fm.top = Math.min(pfm.top, fm.ascent);
            fm.bottom = Math.max(pfm.bottom, fm.descent);
        }
        // Only the width is returned. The drawable's bounds must already be set, or the width and
        // height are both 0.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's centre line, relative to the baseline y.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        // The image's top, so that its middle meets the text centre. With baseline 100, ascent -30
        // and descent 10, the centre is 90, so a 60 px image is drawn from 60.
        int transY = textCenter - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
