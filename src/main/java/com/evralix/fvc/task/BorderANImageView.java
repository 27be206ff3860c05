/*
 * Draws a 2-pixel rectangle in colour bg_be over the network image after the normal drawing, inset
 * one pixel from the canvas clip bounds. The constructors only forward to
 * AdjustableNetworkImageView, so sizing behaviour is unchanged.
 */
package com.evralix.fvc.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.evralix.fvc.R;

public class BorderANImageView extends AdjustableNetworkImageView {

    public BorderANImageView(Context context) {
        super(context);
    }

    public BorderANImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderANImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = canvas.getClipBounds();
        // A 2-pixel stroke is centred on the rectangle's edges. Insetting by 1 keeps it inside the
        // clip: for a clip width of 100, the left edge at 1 paints x 0 to 2 and the right edge at
        // 99 paints 98 to 100.
        rect.bottom -= 1;
        rect.right -= 1;
        rect.left += 1;
        rect.top += 1;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bg_be));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(rect, paint);
    }
}
