/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves: the slices of a pie, a name and value each. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	public final String title;
	public final List<String> categories = new ArrayList<String>();
	public final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}
}
