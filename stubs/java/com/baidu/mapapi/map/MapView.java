// Stand-in for the Baidu map renderer (MapView): a plain view that draws no map, only the marked
// place: a pin in the middle with its label and its coordinates (bd09ll) beneath.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] lines;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Marks the point; label may hold several lines. */
	public void setMarker(double lat, double lng, String label) {
		String text = label + "\n纬度：" + lat + "  经度：" + lng;
		lines = text.split("\n");
		setContentDescription(text);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lines == null) {
			return;
		}
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		float size = paint.getTextSize();
		paint.setColor(Color.RED);
		canvas.drawCircle(x, y, size / 2, paint);
		paint.setColor(Color.BLACK);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, y + size * 1.5f * (i + 2), paint);
		}
	}
}
