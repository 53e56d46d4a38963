// Stand-in for the map SDK's MapView: a plain background with its markers and their labels.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	/** Pixels per degree around the centre. */
	private static final float SCALE = 20000f;
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8F0D8);
		LatLng c = mMap.getCenter();
		mPaint.setTextSize(getResources().getDisplayMetrics().density * 16);
		for (int i = 0; i < mMap.mPoints.size(); i++) {
			LatLng p = mMap.mPoints.get(i);
			// Markers are placed at a fixed 20000 pixels per degree from the centre, with no zoom
			// level or map projection, unlike the SDK's MapView, which draws map tiles.
			float x = getWidth() / 2f + (c == null ? 0 : (float) (p.longitude - c.longitude) * SCALE);
			float y = getHeight() / 2f - (c == null ? 0 : (float) (p.latitude - c.latitude) * SCALE);
			mPaint.setColor(Color.RED);
			canvas.drawCircle(x, y, mPaint.getTextSize() / 3, mPaint);
			mPaint.setColor(Color.BLACK);
			canvas.drawText(mMap.getLabels().get(i), x + mPaint.getTextSize() / 2, y + mPaint.getTextSize() / 3, mPaint);
		}
	}
}
