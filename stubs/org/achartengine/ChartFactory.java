/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: makes the chart views. */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The pie and line factories need no comment; see the next line for how the bar factory differs.
 */
public class ChartFactory {
	public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		return new GraphicalView(context, series, null, renderer, false);
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, null, dataset, renderer, false);
	}

	/**
	 * The type argument is ignored here, so every bar chart is drawn one way, while AChartEngine
	 * uses it to choose grouped or stacked bars.
	 */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			BarChart.Type type) {
		return new GraphicalView(context, null, dataset, renderer, true);
	}
}
