/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: a series of x, y points. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	public String title;
	public final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
