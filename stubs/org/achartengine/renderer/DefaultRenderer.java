/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: how a chart is drawn and touched. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	public boolean applyBackgroundColor = false;
	public int backgroundColor = 0xFF000000;
	public float chartTitleTextSize = 15;
	public float labelsTextSize = 10;
	/**
	 * Legend and chart title settings are only stored here, since this stub's chart view draws
	 * neither, unlike AChartEngine.
	 */
	public float legendTextSize = 12;
	public boolean fitLegend = false;
	public int labelsColor = 0xFFCCCCCC;
	public int[] margins = { 20, 30, 10, 20 };
	public float startAngle = 0;
	public boolean showLegend = true;
	public boolean panEnabled = true;
	public boolean zoomEnabled = true;
	public boolean clickEnabled = false;
	public int selectableBuffer = 15;
	public final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	/** top, left, bottom, right */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setStartAngle(float angle) {
		startAngle = angle;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	/**
	 * The pan and zoom flags are stored but never read in this stub, while AChartEngine applies
	 * them to touch gestures.
	 */
	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}
}
