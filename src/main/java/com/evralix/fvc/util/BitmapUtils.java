/*
 * Converts dp to pixels and draws centered text onto a copy of a bitmap.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	public static Bitmap drawText(Context ctx, Bitmap bitmap, String text,
			int textSizeDp, int textColorRgb) {
		// get a paint which have some properties
		Paint paint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

		paint.setColor(textColorRgb);
		paint.setTextSize(dpToPx(ctx, textSizeDp));

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int bWidth = bounds.width();
		int bHeight = bounds.height();

		// 文字居中
		int x = (width - bWidth) / 2;
		// y is the text baseline, so adding the text height centers the text vertically. A 200×100
		// bitmap with 80×20 text bounds gives x = 60, y = 60.
		int y = (height + bHeight) / 2;

		// draw it!
		bitmap = drawTextOnBitmap(ctx, bitmap, text, paint, bounds, x, y);
		return bitmap;
	}

	private static Bitmap drawTextOnBitmap(Context gContext, Bitmap bitmap,
			String gText, Paint paint, Rect bounds, int pixelsX, int pixelsY) {
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// Canvas needs a mutable bitmap, so drawing happens on a copy. The caller's bitmap is left
		// unchanged and a new one is returned.
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(gText, pixelsX, pixelsY, paint);
		return bitmap;
	}

}
