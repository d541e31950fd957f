/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: how one series or slice is drawn. */
package org.achartengine.renderer;

import android.graphics.Paint;

public class SimpleSeriesRenderer {
	public int color = 0xFF0000FF;
	public float chartValuesTextSize = 10;
	public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
	public boolean displayChartValues = false;

	public void setColor(int color) {
		this.color = color;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}
}
