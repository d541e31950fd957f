/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: the bar chart kinds. */
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
