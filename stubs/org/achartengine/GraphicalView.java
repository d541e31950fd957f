/* Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry serves.
 * A chart view that draws its data plainly (pie slices, lines with points, bars) from the series
 * and renderer as they are when it is drawn, and finds the point under the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	public final CategorySeries pie;
	public final XYMultipleSeriesDataset dataset;
	public final DefaultRenderer renderer;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1, touchY = -1;

	GraphicalView(Context context, CategorySeries pie, XYMultipleSeriesDataset dataset, DefaultRenderer renderer, boolean bars) {
		super(context);
		this.pie = pie;
		this.dataset = dataset;
		this.renderer = renderer;
		this.bars = bars;
	}

	private RectF plot() {
		int[] m = renderer.margins;
		return new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
	}

	private SimpleSeriesRenderer seriesRenderer(int i) {
		return i < renderer.renderers.size() ? renderer.renderers.get(i) : new SimpleSeriesRenderer();
	}

	private double total() {
		double sum = 0;
		for (double v : pie.values) sum += v;
		return sum;
	}

	/** { xMin, xMax, yMin, yMax }: the renderer's limits, the data's where it sets none. */
	private double[] range() {
		XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
		double[] d = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (XYSeries s : dataset.series)
			for (double[] p : s.points) {
				d[0] = Math.min(d[0], p[0]);
				d[1] = Math.max(d[1], p[0]);
				d[2] = Math.min(d[2], p[1]);
				d[3] = Math.max(d[3], p[1]);
			}
		double[] set = { r.xAxisMin, r.xAxisMax, r.yAxisMin, r.yAxisMax };
		for (int i = 0; i < 4; i++) {
			if (!Double.isNaN(set[i])) d[i] = set[i];
			if (Math.abs(d[i]) == Double.MAX_VALUE) d[i] = i % 2;
		}
		if (d[1] <= d[0]) d[1] = d[0] + 1;
		if (d[3] <= d[2]) d[3] = d[2] + 1;
		return d;
	}

	private float screenX(double x, double[] d, RectF plot) {
		return (float) (plot.left + (x - d[0]) / (d[1] - d[0]) * plot.width());
	}

	private float screenY(double y, double[] d, RectF plot) {
		return (float) (plot.bottom - (y - d[2]) / (d[3] - d[2]) * plot.height());
	}

	private float barHalfWidth(double[] d, RectF plot) {
		double unit = plot.width() / (d[1] - d[0]);
		return (float) (unit / (1 + ((XYMultipleSeriesRenderer) renderer).barSpacing) / 2);
	}

	/**
	 * This stub draws no legend or chart title, though AChartEngine draws both when the renderer
	 * asks for them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF plot = plot();
		paint.setStyle(Paint.Style.FILL);
		if (renderer instanceof XYMultipleSeriesRenderer && ((XYMultipleSeriesRenderer) renderer).marginsColor != 0)
			canvas.drawColor(((XYMultipleSeriesRenderer) renderer).marginsColor);
		if (renderer.applyBackgroundColor) {
			paint.setColor(renderer.backgroundColor);
			canvas.drawRect(plot, paint);
		}
		paint.setTextSize(renderer.labelsTextSize);
		if (pie != null) drawPie(canvas, plot);
		else drawXY(canvas, plot);
	}

	private void drawPie(Canvas canvas, RectF plot) {
		double total = total();
		if (total <= 0) return;
		float radius = Math.min(plot.width(), plot.height()) * 0.35f;
		RectF oval = new RectF(plot.centerX() - radius, plot.centerY() - radius, plot.centerX() + radius, plot.centerY() + radius);
		float angle = renderer.startAngle;
		for (int i = 0; i < pie.values.size(); i++) {
			float sweep = (float) (pie.values.get(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(seriesRenderer(i).color);
			canvas.drawArc(oval, angle, sweep, true, paint);
			double mid = Math.toRadians(angle + sweep / 2);
			paint.setColor(renderer.labelsColor);
			paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(pie.categories.get(i), (float) (plot.centerX() + Math.cos(mid) * radius * 1.1),
					(float) (plot.centerY() + Math.sin(mid) * radius * 1.1), paint);
			angle += sweep;
		}
	}

	private void drawXY(Canvas canvas, RectF plot) {
		XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
		double[] d = range();
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= 4; i++) {
			double y = d[2] + (d[3] - d[2]) * i / 4;
			float sy = screenY(y, d, plot);
			if (r.showGrid) {
				paint.setColor(0x40808080);
				canvas.drawLine(plot.left, sy, plot.right, sy, paint);
			}
			paint.setColor(r.yLabelsColor);
			canvas.drawText(String.format("%.0f", y), plot.left - 2, sy, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(r.xLabelsColor);
		// Only text labels appear on the x axis, and the xLabels count is ignored, while
		// AChartEngine also draws numeric x labels.
		for (Map.Entry<Double, String> label : r.xTextLabels.entrySet())
			canvas.drawText(label.getValue(), screenX(label.getKey(), d, plot), plot.bottom + r.labelsTextSize, paint);
		canvas.drawText(r.yTitle, plot.left, plot.top, paint);
		paint.setColor(r.axesColor);
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		for (int s = 0; s < dataset.series.size(); s++) {
			SimpleSeriesRenderer sr = seriesRenderer(s);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < dataset.series.get(s).points.size(); i++) {
				double[] p = dataset.series.get(s).points.get(i);
				float x = screenX(p[0], d, plot), y = screenY(p[1], d, plot);
				paint.setColor(sr.color);
				if (bars) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(x - barHalfWidth(d, plot), y, x + barHalfWidth(d, plot), screenY(Math.max(d[2], 0), d, plot), paint);
				} else {
					float width = sr instanceof XYSeriesRenderer ? ((XYSeriesRenderer) sr).lineWidth : 1;
					paint.setStrokeWidth(width);
					if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
					boolean fill = sr instanceof XYSeriesRenderer && ((XYSeriesRenderer) sr).fillPoints;
					paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
					// Points are circles of radius line width plus 2 (3 for the default width of
					// 1). The renderer's pointSize and pointStyle are ignored, unlike
					// AChartEngine.
					canvas.drawCircle(x, y, width + 2, paint);
				}
				if (sr.displayChartValues) {
					paint.setStyle(Paint.Style.FILL);
					paint.setTextSize(sr.chartValuesTextSize);
					paint.setTextAlign(sr.chartValuesTextAlign);
					canvas.drawText(String.format("%.2f", p[1]), x, y - 4, paint);
					paint.setTextSize(renderer.labelsTextSize);
				}
				lastX = x;
				lastY = y;
			}
		}
	}

	/**
	 * A touch only records its position here, while AChartEngine also pans and zooms the chart
	 * when those are enabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/** The point or slice under the last touch, within the selectable buffer; null if none or clicks are off. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!renderer.clickEnabled || touchX < 0) return null;
		RectF plot = plot();
		float buffer = renderer.selectableBuffer;
		if (pie != null) {
			double total = total();
			float radius = Math.min(plot.width(), plot.height()) * 0.35f;
			double dx = touchX - plot.centerX(), dy = touchY - plot.centerY();
			if (total <= 0 || Math.hypot(dx, dy) > radius + buffer) return null;
			double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - renderer.startAngle) % 360 + 720) % 360;
			double start = 0;
			for (int i = 0; i < pie.values.size(); i++) {
				start += pie.values.get(i) / total * 360;
				if (angle < start) return new SeriesSelection(i, pie.values.get(i));
			}
			return null;
		}
		double[] d = range();
		SeriesSelection best = null;
		double bestDistance = Double.MAX_VALUE;
		for (XYSeries s : dataset.series) {
			for (int i = 0; i < s.points.size(); i++) {
				double[] p = s.points.get(i);
				float x = screenX(p[0], d, plot), y = screenY(p[1], d, plot);
				double distance;
				if (bars) {
					float bottom = screenY(Math.max(d[2], 0), d, plot);
					boolean inside = Math.abs(touchX - x) <= barHalfWidth(d, plot) + buffer && touchY >= y - buffer && touchY <= bottom + buffer;
					distance = inside ? Math.abs(touchX - x) : Double.MAX_VALUE;
				} else {
					distance = Math.hypot(touchX - x, touchY - y);
					if (distance > buffer) distance = Double.MAX_VALUE;
				}
				if (distance < bestDistance) {
					bestDistance = distance;
					// The selection keeps just the point index and y value, while AChartEngine's
					// also gives the series and x value. Points of different series therefore
					// share indices here.
					best = new SeriesSelection(i, p[1]);
				}
			}
		}
		return best;
	}
}
