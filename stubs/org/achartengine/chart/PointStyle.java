/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: how a point is marked. */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
