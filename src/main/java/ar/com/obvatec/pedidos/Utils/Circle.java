/*
 * Draws the cart count as a badge: a red circle holding bold white centred text. Its size is taken
 * from the drawable's bounds at each draw, and setCount triggers a redraw whenever the text
 * changes.
 */
package ar.com.obvatec.pedidos.Utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The cart badge: the count drawn in a filled circle at the icon's top right corner, nothing when
 * the count is 0.
 */
public class Circle extends Drawable {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCount = "";

    public Circle() {
        mCirclePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setCount(String count) {
        mCount = count;
        invalidateSelf();
    }

    public String getCount() {
        return mCount;
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty count or "0" draws nothing, so the badge vanishes when the cart is empty.
        if (mCount.isEmpty() || mCount.equalsIgnoreCase("0")) {
            return;
        }
        Rect bounds = getBounds();
        // For 48 by 48 bounds the radius is 12, the centre sits 12 in from the right and top
        // edges, and the text size becomes 16.8.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
        mTextPaint.setTextSize(radius * 1.4f);
        Rect textBounds = new Rect();
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), textBounds);
        // Adding half the text's height to the centre lowers the baseline so the digits sit
        // vertically centred in the circle.
        canvas.drawText(mCount, centerX, centerY + textBounds.height() / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
