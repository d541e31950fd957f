/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: how an x, y chart is drawn. NaN axis limits follow the data. */
package org.achartengine.renderer;

import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	public int marginsColor = 0;
	public float axisTitleTextSize = 12;
	public int xLabelsColor = 0xFFCCCCCC;
	public int yLabelsColor = 0xFFCCCCCC;
	public float pointSize = 3;
	public int axesColor = 0xFFCCCCCC;
	public boolean showGrid = false;
	public int xLabels = 5;
	public double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
	public String yTitle = "";
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	public double barSpacing = 0;

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale argument is ignored, so one colour serves every y scale, while AChartEngine keeps
	 * a colour for each scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}
}
