/*
 * Shows a swipeable set of five statistics charts for the selected car over a chosen date range.
 * The charts are built with AChartEngine from figures queried through the application's shared
 * database helper. onResume reloads the car list and main car, then derives start_date and
 * end_date from timeflag in setDateRange. initAndDisplayCharts then queries three data sets and
 * fills the views list, which MyPagerAdapter hands to the ViewPager. views holds a placeholder,
 * five charts and another placeholder, and MyPagerOnPageChangeListener jumps off the placeholders
 * to give wrap-around swiping while keeping iPicType on the shown chart. The date picker, car
 * picker and tab bar change the range or the car and rebuild the charts; Back asks before backing
 * up the database and ending the process.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class D00_Statistics extends Activity {

	/**
	 * Slice colours for the pie chart, picked by slice index modulo the nine entries, so the tenth
	 * slice (index 9) starts again at GREEN.
	 */
	private static int[] COLORS = new int[] { Color.GREEN, Color.MAGENTA,
			Color.CYAN, Color.YELLOW, Color.BLUE, Color.BLACK, Color.DKGRAY,
			Color.RED, Color.WHITE };
	/**
	 * Shared database helper taken from Z03_Application in onCreate; the car list, date ranges,
	 * unit settings and chart data are all read through it.
	 */
	private Z02_GetDb mDb = null;
	private String maincarname = null;
	/**
	 * Selects the range in setDateRange: 0 to 3 take it from GetDayCurrentMonth, GetDayPrevMonth,
	 * GetDayCurrentYear and GetDayPrevYear, 4 from GetDayMinMax for the car (or today when it has
	 * no cost records), and 5 keeps the dates handed back by the picker in onActivityResult.
	 */
	private int timeflag = 0;
	private String start_date = null;
	private String end_date = null;
	/**
	 * Pager position of the chart on show, 1 to 5, since positions 0 and 6 are placeholders; it is
	 * saved with the instance state so the same chart reappears after recreation.
	 */
	private int iPicType = 3;// 图片的缺省显示序号
	private TextView tvCenter = null;
	private TextView tvTimeScope = null;
	private TextView tvPicName = null;
	/**
	 * Car picker panel, switched between VISIBLE and INVISIBLE by Center_Title and hidden again
	 * after a successful car switch.
	 */
	private LinearLayout title_car_select = null;

	private ViewPager vpPagers = null;
	private ArrayList<View> views = null;

	/**
	 * Row 0 holds licence plates and row 1 car names, index-aligned; Center_Title builds the list
	 * from both rows and takes the chosen name from row 1.
	 */
	private String[][] carnamearray = null;
	/**
	 * Per-group cost totals (cost_name, cost_amount as strings) for the pie chart; row order
	 * equals slice order, which the pie's tap handlers rely on.
	 */
	private ArrayList<HashMap<String, Object>> costData1 = null;
	/**
	 * Per-month cost totals (cost_fsrq, cost_amount) shared by the line and the bar chart, one
	 * point per row at x = row + 1.
	 */
	private ArrayList<HashMap<String, Object>> costData2 = null;
	/**
	 * Refuel rows (current_km, current_oil, oil_amount, sum_oil, fsrq) in query order for the
	 * consumption and distance charts; row 0 is the baseline for both.
	 */
	private ArrayList<HashMap<String, Object>> costData3 = null;
	private String distance_unit = null;
	private String volume_unit = null;
	private String cost_unit = null;
	/**
	 * Refuelling habit from GetPara(10); 1, 2 or 3 picks the consumption formula and the single
	 * series chart 4 draws.
	 */
	private int refueling_habit_flag = 1;

	/**
	 * Indicator dots for the five charts; onPageSelected marks the one matching the shown
	 * position.
	 */
	private ImageView page1 = null;
	private ImageView page2 = null;
	private ImageView page3 = null;
	private ImageView page4 = null;
	private ImageView page5 = null;


	/**
	 * Stores the range selector, both dates and the shown chart so a recreated activity, for
	 * example after rotation, keeps the same range and page.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("timeflag", timeflag);
		savedInstanceState.putString("start_date", start_date);
		savedInstanceState.putString("end_date", end_date);
		savedInstanceState.putInt("iPicType", iPicType);

		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Reads back the same four keys; it runs after onCreate and before onResume, so the values are
	 * in place when onResume rebuilds the charts.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		start_date = savedInstanceState.getString("start_date");
		end_date = savedInstanceState.getString("end_date");
		timeflag = savedInstanceState.getInt("timeflag");
		iPicType = savedInstanceState.getInt("iPicType");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys are read here too, so the fields already hold the saved values while onCreate
		// finishes.
		if (savedInstanceState != null) {
			start_date = savedInstanceState.getString("start_date");
			end_date = savedInstanceState.getString("end_date");
			timeflag = savedInstanceState.getInt("timeflag");
			iPicType = savedInstanceState.getInt("iPicType");
		} else {
			// First start: timeflag 2 takes the range from GetDayCurrentYear and the pager opens
			// on position 3.
			timeflag = 2;
			iPicType = 3;
		}
		////////////// 取消标题/////////////////////
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置画面 R.layout.rcstatistics
		setContentView(R.layout.rcstatistics);

		tvTimeScope = (TextView) findViewById(R.id.datescope);
		tvTimeScope.setOnClickListener(lsnerTimeScope);
		tvPicName = (TextView) findViewById(R.id.name);
		tvPicName.setTextColor(Color.BLUE);
		title_car_select = (LinearLayout) findViewById(R.id.title_car_select);
		tvCenter = (TextView) findViewById(R.id.txt_center);

		vpPagers = (ViewPager) findViewById(R.id.pager);

		page1 = (ImageView) findViewById(R.id.page1);
		page2 = (ImageView) findViewById(R.id.page2);
		page3 = (ImageView) findViewById(R.id.page3);
		page4 = (ImageView) findViewById(R.id.page4);
		page5 = (ImageView) findViewById(R.id.page5);

		// Title
		ImageView titleimg = (ImageView) findViewById(R.id.title_image);
		titleimg.setVisibility(ImageView.VISIBLE);
		ImageView leftview = (ImageView) findViewById(R.id.leftview);
		leftview.setImageResource(R.drawable.icon_small);
		ImageView rightview = (ImageView) findViewById(R.id.rightview);
		rightview.setImageResource(R.drawable.bu_new_event);
		// 获取数据库
		mDb = Z03_Application.getInstance().mDb;

		// Created once; initAndDisplayCharts clears and refills it on every rebuild and the
		// adapter reads it by position.
		views = new ArrayList<View>();
	}

	@Override
	protected void onResume() {
		// 数据库中查找，得到字符串数组： 0为所有未删除的车牌号,1为所有未删除的汽车品牌型号
		carnamearray = mDb.GetName(1);

		// The car list and main car are reread on each resume, so changes made while another
		// activity was in front are picked up.
		maincarname = Z03_Application.getInstance().strMainCarName;
		tvCenter.setText(maincarname);
		// Dates must be set before initAndDisplayCharts, which queries with start_date and with
		// end_date plus an end-of-day time.
		setDateRange();
		// Sets the caption for the chart that setCurrentItem shows at the end of
		// initAndDisplayCharts; positions and strings match those used in onPageSelected.
		switch (iPicType) {
		case 1:
			tvPicName.setText(R.string.statisticsname1);
			break;
		case 2:
			tvPicName.setText(R.string.statisticsname2);
			break;
		case 3:
			tvPicName.setText(R.string.statisticsname2);
			break;
		case 4:
			tvPicName.setText(R.string.statisticsname4);
			break;
		case 5:
			tvPicName.setText(R.string.statisticsname3);
			break;
		}

		initAndDisplayCharts();
		super.onResume();
	}

	/** Sets start_date and end_date from timeflag for the current car, and shows them. */
	private void setDateRange() {
		// Only cases 0 to 4 fill datarange; for timeflag 5 it stays null and the dates stored by
		// onActivityResult are kept.
		String[] datarange = null;
		switch (timeflag) {
		case 0:
			datarange = mDb.GetDayCurrentMonth();
			break;
		case 1:
			datarange = mDb.GetDayPrevMonth();
			break;
		case 2:
			datarange = mDb.GetDayCurrentYear();
			break;
		case 3:
			datarange = mDb.GetDayPrevYear();
			break;
		case 4:
			// GetDayMinMax is asked only when the car has cost records; otherwise start and end
			// are both today's date.
			if (mDb.GetCountCostInfoByCar(maincarname) != 0) {
				datarange = mDb.GetDayMinMax(maincarname);
			} else {
				// Calendar.MONTH is zero-based, hence +1. The date is "yyyy-MM-dd", as the records give.
				int current_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				start_date = String.format("%04d-%02d-%02d", Calendar.getInstance().get(Calendar.YEAR),
						current_month, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				end_date = start_date;
			}
			break;
		}
		if (datarange != null) {
			// Entries 1 and 2 of the returned array are the bounds, cut to their first ten
			// characters; entry 0 is not used here.
			start_date = datarange[1].substring(0, 10);
			end_date = datarange[2].substring(0, 10);
		}

		// The range label is also the control that opens the date picker through lsnerTimeScope.
		String strDateScope = start_date + "---" + end_date;
		tvTimeScope.setText(strDateScope);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only answers from the picker started with request code 1 that return result code 2 are
		// taken; onResume runs afterwards and rebuilds the charts with the new range.
		if (requestCode == 1 && resultCode == 2) {
			Bundle back_bundle = data.getExtras();
			timeflag = back_bundle.getInt("timeflag");
			// Only the custom range (5) carries dates back; for 0 to 4 setDateRange recomputes
			// them from the database.
			if (timeflag == 5) {
				start_date = back_bundle.getString("start_time");
				end_date = back_bundle.getString("end_time");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// In this class bExitFlag is set by the exit dialog, while GotoLabel finishes without
		// setting it, so switching tabs does not end the process.
		if (Z03_Application.getInstance().bExitFlag)// 如果是正常退出
		{
			Z03_Application.getInstance().onBeforeExit();
			System.exit(0);
		}
	}

	/**
	 * Opens B09B_SortSelectDate with request code 1, the code onActivityResult checks for.
	 */
	protected View.OnClickListener lsnerTimeScope = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("timeflag", timeflag);
			// The current dates are passed so the picker can show them and keep them for a custom
			// range.
			bundle.putString("start_time", start_date);
			bundle.putString("end_time", end_date);
			intent.putExtras(bundle);
			intent.setClass(D00_Statistics.this, B09B_SortSelectDate.class);
			// 通过Intent对象启动另外一个Activity
			startActivityForResult(intent, 1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	};

	// 底部标签切换
	public void GotoLabel(View v) {
		// label4 is this statistics tab, so tapping it leaves the screen as is; each other tab
		// opens its activity and finishes this one.
		if (v.getId() == R.id.label4)// 选择的是LABEL4 则不处理
		{
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.label1:// 选择的是LABEL1
			intent.setClass(D00_Statistics.this, A01_Main.class);
			break;
		case R.id.label2:// 选择的是LABEL2
			intent.setClass(D00_Statistics.this, B00_Events.class);
			break;
		case R.id.label3:// 选择的是LABEL3
			intent.setClass(D00_Statistics.this, C00_Trips.class);
			break;
		case R.id.label5:// 选择的是LABEL5
			intent.setClass(D00_Statistics.this, E00_Setting.class);
			break;
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	public void Left_Title(View v) {

	}

	public void Center_Title(View v) {
		// Showing the picker rebuilds its list from carnamearray each time; hiding it only sets
		// the panel invisible.
		if (title_car_select.getVisibility() == View.INVISIBLE) {
			title_car_select.setVisibility(View.VISIBLE);
			ListView car_list = (ListView) findViewById(R.id.carlist);
			ArrayList<HashMap<String, Object>> car_array = new ArrayList<HashMap<String, Object>>();
			// Loops over row 0's length, so rows 0 and 1 must be equally long; list position i
			// maps back to index i of both rows.
			for (int i = 0; i < carnamearray[0].length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("car_name", carnamearray[1][i]);
				itemHashMap.put("car_license", carnamearray[0][i]);
				car_array.add(itemHashMap);
			}
			SimpleAdapter adapter = new SimpleAdapter(this, car_array,
					R.layout.list_car, new String[] { "car_name",
							"car_license" }, new int[] { R.id.car_name,
							R.id.car_license });
			car_list.setAdapter(adapter);
			car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// While a driver log is running for the current car the switch is refused and
					// the picker stays open.
					if (mDb.GetRunDriverLog(maincarname) > 0) {
						Toast.makeText(D00_Statistics.this,
								R.string.txt_driverlog_running,
								Toast.LENGTH_SHORT).show();
					} else {
						title_car_select.setVisibility(View.INVISIBLE);
						// The name in row 1 becomes the main car, shown in the title, stored as
						// parameter 1 and kept as the application-wide main car.
						maincarname = carnamearray[1][arg2];
						tvCenter.setText(maincarname);
						// A failed save only shows a toast; the switch still goes ahead in memory
						// and the charts are rebuilt.
						if (mDb.UpdateParameterTable(new Object[] {
								maincarname, 1 }) == false) {
							Toast.makeText(
									D00_Statistics.this,
									getResources().getString(
											R.string.addtrans_fail_prompt),
									Toast.LENGTH_SHORT).show();
						}
						// 保存当前的车辆为全程变量，方便其它Activity引用
						Z03_Application.getInstance().strMainCarName = maincarname;
						// Range 4 depends on the chosen car's own records, so the dates are
						// recomputed before the charts are rebuilt.
						setDateRange();
						initAndDisplayCharts();
					}
				}
			});
		} else {
			title_car_select.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens E01A_AddCar with addflag 0 and an empty car name without finishing, so onResume
	 * reloads the car list on return.
	 */
	public void Right_Title(View v) {
		Intent intent = new Intent();
		intent.setClass(D00_Statistics.this, E01A_AddCar.class);
		Bundle bundle = new Bundle();
		bundle.putInt("addflag", 0);// 表示添加车辆操作
		bundle.putString("carname", "");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Reads the unit settings, queries the three data sets for maincarname, builds the five charts
	 * in a fixed order into views and attaches a fresh adapter and listener. The tap handlers find
	 * their chart with views.get(1) to views.get(5), so the order of the adds must not change.
	 */
	private void initAndDisplayCharts() {
		// 确定部份参数的具体内容
		distance_unit = getResources().getStringArray(R.array.distance_unit)[mDb
				.GetPara(4)];
		volume_unit = getResources().getStringArray(R.array.volume_unit)[mDb
				.GetPara(6)];
		cost_unit = getResources().getStringArray(R.array.cost_unit_surname)[mDb
				.GetPara(5)];
		// GetPara 4, 6 and 5 index the unit string arrays, so their stored values must stay within
		// those arrays' bounds.
		refueling_habit_flag = mDb.GetPara(10);
		// 清空view数组
		views.clear();
		// 准备数据
		costData1 = mDb.GetCostSumByGroup(maincarname, start_date,
				end_date.substring(0, 10) + " 23:59:59");
		// end_date is cut to its date and given 23:59:59 so rows from the whole last day are
		// included; start_date is passed as set.
		costData2 = mDb.GetCostSumByMonth(maincarname, start_date,
				end_date.substring(0, 10) + " 23:59:59");
		costData3 = mDb.getRefuelsComprehensiveInfo(maincarname, start_date,
				end_date.substring(0, 10) + " 23:59:59");
		// 首尾占位页，用于循环滑动
		views.add(getLayoutInflater().inflate(R.layout.layout_temp, null));
		// 图表1：饼图
		CategorySeries series1 = new CategorySeries("");
		DefaultRenderer descriptor1 = new DefaultRenderer();
		// 获取图形视图
		GraphicalView gv1 = ChartFactory.getPieChartView(this, series1,
				descriptor1);
		// The pie chart is index 1 in views, the index its tap handlers read.
		views.add(gv1);
		// 设置背景及标题尺寸
		descriptor1.setApplyBackgroundColor(true);
		descriptor1.setBackgroundColor(getResources().getColor(
				R.color.bg_statistics));
		descriptor1.setChartTitleTextSize(30);
		// 设置尺寸
		descriptor1.setLabelsTextSize(20);
		// 设置Legend组件（属性名）尺寸
		descriptor1.setLegendTextSize(15);
		descriptor1.setFitLegend(true);
		// 设置标签的字体颜色
		descriptor1.setLabelsColor(Color.BLACK);
		// 设置图表边缘空白区域的边距
		descriptor1.setMargins(new int[] { 10, 20, 15, 5 });
		// 设置开始角度
		descriptor1.setStartAngle(90);
		// 是否显示图额外注解信息，默认显示
		descriptor1.setShowLegend(false);
		// 禁止图进行平移和缩放
		descriptor1.setPanEnabled(false);
		descriptor1.setZoomEnabled(false);
		// 循环：导入数据
		for (int i = 0; i < costData1.size(); i++) {
			// Each group becomes one slice labelled with its name and amount to two decimals, e.g.
			// a cost_amount of "120.5" gives the suffix " 120.50" and a slice value of 120.5; one
			// renderer per slice keeps colours aligned with slices.
			HashMap<String, Object> iteMap = costData1.get(i);
			double dCostAmount = Double.parseDouble((String) iteMap
					.get("cost_amount"));
			series1.add((String) iteMap.get("cost_name")
					+ String.format(" %.2f", dCostAmount), dCostAmount);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(COLORS[i % COLORS.length]);
			descriptor1.addSeriesRenderer(r);
		}
		// 设置允许点击
		descriptor1.setClickEnabled(true);
		// 设置缓冲区
		descriptor1.setSelectableBuffer(10);

		// The selected point index is the slice's row in costData1, so the toast shows that
		// group's name, the value and the cost unit.
		gv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(1)).getCurrentSeriesAndPoint();
				// getCurrentSeriesAndPoint gives null when the tap hits no slice, and then nothing
				// is shown.
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData1.get(seriesSelection.getPointIndex()).get(
									"cost_name")
									+ " "
									+ String.format(" %.2f",
											seriesSelection.getValue())
									+ cost_unit, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Long press shows the same toast and consumes the event only when a slice was hit.
		gv1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(1)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData1.get(seriesSelection.getPointIndex()).get(
									"cost_name")
									+ " "
									+ String.format(" %.2f",
											seriesSelection.getValue())
									+ cost_unit, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		XYMultipleSeriesDataset dataset2 = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multRenderer2 = new XYMultipleSeriesRenderer();
		GraphicalView gv2 = ChartFactory.getLineChartView(this, dataset2,
				multRenderer2);
		// Monthly totals as a line chart, index 2 in views.
		views.add(gv2);
		multRenderer2.setMarginsColor(getResources().getColor(
				R.color.bg_statistics));
		multRenderer2.setApplyBackgroundColor(true);
		multRenderer2.setBackgroundColor(getResources().getColor(
				R.color.bg_statistics));

		// 设置标签的字体颜色
		multRenderer2.setLabelsColor(Color.DKGRAY);
		// 设置坐标轴标签的尺寸
		multRenderer2.setAxisTitleTextSize(18);
		multRenderer2.setChartTitleTextSize(30);
		multRenderer2.setLabelsTextSize(18);
		// 设置X轴文字颜色
		multRenderer2.setXLabelsColor(Color.DKGRAY);
		// 设置Y轴文字颜色
		multRenderer2.setYLabelsColor(0, Color.DKGRAY);
		multRenderer2.setLegendTextSize(25);
		multRenderer2.setFitLegend(true);
		// 设置图表边线边距
		multRenderer2.setMargins(new int[] { 10, 30, 20, 10 });
		// 设置图标点的尺寸大小
		multRenderer2.setPointSize(100);
		// 是否显示图额外注解信息，默认显示
		multRenderer2.setShowLegend(false);
		// 设置坐标轴的颜色
		multRenderer2.setAxesColor(Color.RED);
		// 显示网格
		multRenderer2.setShowGrid(true);
		// Numeric x labels are turned off; addXTextLabel below supplies one label per month
		// instead.
		multRenderer2.setXLabels(0);
		multRenderer2.setXAxisMin(0.5);
		// Points sit at x = 1 to n, so 0.5 to n + 1 leaves half a unit before the first point and
		// a full unit after the last.
		multRenderer2.setXAxisMax(costData2.size()+1);
		multRenderer2.setYAxisMin(0);
		multRenderer2.setYTitle("(" + cost_unit + ")");
		// 禁止图进行平移和缩放
		multRenderer2.setPanEnabled(false);
		multRenderer2.setZoomEnabled(false);

		XYSeries currentSeries2 = new XYSeries("");
		dataset2.addSeries(currentSeries2);
		XYSeriesRenderer currentRenderer2 = new XYSeriesRenderer();
		currentRenderer2.setColor(Color.MAGENTA);
		currentRenderer2.setChartValuesTextSize(20);
		currentRenderer2.setChartValuesTextAlign(Paint.Align.CENTER);
		multRenderer2.addSeriesRenderer(currentRenderer2);
		// 设置点的样式
		currentRenderer2.setPointStyle(PointStyle.CIRCLE);
		// 填充点（显示点内部）
		currentRenderer2.setFillPoints(true);
		// 将要绘制的点的值显示出来
		currentRenderer2.setDisplayChartValues(true);
		// 设置点的线的粗细度
		currentRenderer2.setLineWidth(3);

		// fMax tracks the largest monthly total and also scales the bar chart; it stays 0 when
		// costData2 is empty.
		double fMax = 0;
		for (int i = 0; i < costData2.size(); i++) {
			HashMap<String, Object> iteMap = costData2.get(i);
			double dCostAmount = Double.parseDouble((String) iteMap
					.get("cost_amount"));
			// The amount is rounded to two decimals before plotting so the printed values carry at
			// most two decimals, e.g. 1234.567 is plotted as 1234.57.
			currentSeries2
					.add(i + 1, Double.parseDouble(String.format("%.2f", dCostAmount)));
			// Characters 5 and 6 of cost_fsrq form the label, the month digits when it starts with
			// yyyy-MM; cost_fsrq must be at least seven characters long.
			multRenderer2.addXTextLabel(i + 1,
					((String) iteMap.get("cost_fsrq")).substring(5, 7));
			if (Double.parseDouble((String) iteMap.get("cost_amount")) > fMax) {
				fMax = Double.parseDouble((String) iteMap.get("cost_amount"));
			}
		}
		// 500 units of headroom above the largest month, e.g. totals 320 and 1200 give a y range
		// of 0 to 1700, leaving room for the value labels.
		multRenderer2.setYAxisMax(fMax + 500);
		// 设置允许点击
		multRenderer2.setClickEnabled(true);
		// 设置缓冲区（手指点击或触摸的时候，能影响的区域。）
		multRenderer2.setSelectableBuffer(100);

		// Point index equals the costData2 row, so the toast pairs that row's cost_fsrq with the
		// plotted value and the cost unit.
		gv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(2)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData2.get(seriesSelection.getPointIndex()).get(
									"cost_fsrq")
									+ "  "
									+ seriesSelection.getValue()
									+ cost_unit, Toast.LENGTH_SHORT).show();
				}
			}
		});
		gv2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(2)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData2.get(seriesSelection.getPointIndex()).get(
									"cost_fsrq")
									+ "  "
									+ seriesSelection.getValue()
									+ cost_unit, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		XYMultipleSeriesDataset dataset3 = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multRenderer3 = new XYMultipleSeriesRenderer();
		GraphicalView gv3 = ChartFactory.getBarChartView(this, dataset3,
				multRenderer3, BarChart.Type.DEFAULT);
		// The same monthly totals as bars, index 3 in views.
		views.add(gv3);
		multRenderer3.setMarginsColor(getResources().getColor(
				R.color.bg_statistics));
		multRenderer3.setApplyBackgroundColor(true);
		multRenderer3.setBackgroundColor(getResources().getColor(
				R.color.bg_statistics));

		// 设置标签的字体颜色
		multRenderer3.setLabelsColor(Color.DKGRAY);

		multRenderer3.setXLabelsColor(Color.DKGRAY);
		// 设置Y轴文字颜色
		multRenderer3.setYLabelsColor(0, Color.DKGRAY);

		// 设置坐标轴标签的尺寸
		multRenderer3.setAxisTitleTextSize(18);
		multRenderer3.setChartTitleTextSize(30);
		multRenderer3.setLabelsTextSize(18);
		multRenderer3.setLegendTextSize(18);
		multRenderer3.setFitLegend(true);
		// 设置图表边线边距
		multRenderer3.setMargins(new int[] { 10, 30, 20, 10 });
		// 设置图标点的尺寸大小
		multRenderer3.setPointSize(100);
		// 是否显示图额外注解信息，默认显示
		multRenderer3.setShowLegend(false);
		// 设置坐标轴的颜色
		multRenderer3.setAxesColor(Color.RED);
		// 显示网格
		multRenderer3.setShowGrid(true);
		multRenderer3.setBarSpacing(0.5);
		multRenderer3.setXLabels(0);
		multRenderer3.setXAxisMin(0);
		// The axis runs 0 to n + 1 around bars at 1 to n, so the outer bars are not cut at the
		// edges.
		multRenderer3.setXAxisMax(costData2.size()+1);
		multRenderer3.setYAxisMin(0);
		multRenderer3.setYTitle("(" + cost_unit + ")");
		multRenderer3.setPanEnabled(false);
		multRenderer3.setZoomEnabled(false);

		XYSeries currentSeries3 = new XYSeries("");
		dataset3.addSeries(currentSeries3);
		SimpleSeriesRenderer currentRenderer3 = new SimpleSeriesRenderer();
		currentRenderer3.setColor(getResources().getColor(R.color.color1));
		currentRenderer3.setChartValuesTextSize(20);
		currentRenderer3.setChartValuesTextAlign(Paint.Align.CENTER);
		multRenderer3.addSeriesRenderer(currentRenderer3);
		// 将要绘制的点的值显示出来
		currentRenderer3.setDisplayChartValues(true);
		for (int i = 0; i < costData2.size(); i++) {
			HashMap<String, Object> iteMap = costData2.get(i);
			double dCostAmount = Double.parseDouble((String) iteMap
					.get("cost_amount"));
			currentSeries3.add(i + 1, Double.parseDouble(String.format("%.2f", dCostAmount)));
			multRenderer3.addXTextLabel(i + 1,
					((String) iteMap.get("cost_fsrq")).substring(5, 7));
		}
		// Reuses fMax from the line chart, since both draw costData2, giving both charts the same
		// y scale.
		multRenderer3.setYAxisMax(fMax + 500);
		// 设置允许点击
		multRenderer3.setClickEnabled(true);
		// 设置缓冲区（手指点击或触摸的时候，能影响的区域。）
		multRenderer3.setSelectableBuffer(100);

		gv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(3)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData2.get(seriesSelection.getPointIndex()).get(
									"cost_fsrq")
									+ "  "
									+ seriesSelection.getValue()
									+ cost_unit, Toast.LENGTH_SHORT).show();
				}
			}
		});
		gv3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(3)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							costData2.get(seriesSelection.getPointIndex()).get(
									"cost_fsrq")
									+ "  "
									+ seriesSelection.getValue()
									+ cost_unit, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		XYMultipleSeriesDataset dataset4 = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multRenderer4 = new XYMultipleSeriesRenderer();
		GraphicalView gv4 = ChartFactory.getLineChartView(this, dataset4,
				multRenderer4);
		// Average consumption per 100 distance units, index 4 in views; only one of the three
		// series is added, chosen by refueling_habit_flag.
		views.add(gv4);
		multRenderer4.setMarginsColor(getResources().getColor(
				R.color.bg_statistics));
		multRenderer4.setApplyBackgroundColor(true);
		multRenderer4.setBackgroundColor(getResources().getColor(
				R.color.bg_statistics));

		// 设置标签的字体颜色
		multRenderer4.setLabelsColor(Color.DKGRAY);
		// 设置坐标轴标签的尺寸
		multRenderer4.setAxisTitleTextSize(18);
		multRenderer4.setChartTitleTextSize(30);
		multRenderer4.setLabelsTextSize(18);
		multRenderer4.setLegendTextSize(18);

		multRenderer4.setXLabelsColor(Color.DKGRAY);
		multRenderer4.setYLabelsColor(0, Color.DKGRAY);

		multRenderer4.setFitLegend(true);
		// 设置图表边线边距
		multRenderer4.setMargins(new int[] { 10, 30, 20, 10 });
		// 设置图标点的尺寸大小
		multRenderer4.setPointSize(100);
		// 是否显示图额外注解信息，默认显示
		multRenderer4.setShowLegend(true);
		// 设置坐标轴的颜色
		multRenderer4.setAxesColor(Color.RED);
		// 显示网格
		multRenderer4.setShowGrid(true);
		multRenderer4.setXLabels(0);
		multRenderer4.setXAxisMin(0);
		// Points are placed at x = row index 1 to n - 1, so the axis spans 0 to n.
		multRenderer4.setXAxisMax(costData3.size());
		multRenderer4.setYTitle("(" + volume_unit + "/100 " + distance_unit
				+ ")");
		multRenderer4.setPanEnabled(false);
		multRenderer4.setZoomEnabled(false);

		XYSeries currentSeries4_1 = null;
		XYSeries currentSeries4_2 = null;
		XYSeries currentSeries4_3 = null;
		// Any flag other than 1 to 3 adds no series, and the switch in the loop below then adds no
		// points either.
		switch (refueling_habit_flag) {
		case 1:
			currentSeries4_1 = new XYSeries("");
			currentSeries4_1
					.setTitle(getResources().getString(R.string.oil_count_fill));
			dataset4.addSeries(currentSeries4_1);
			XYSeriesRenderer currentRenderer4_1 = new XYSeriesRenderer();
			currentRenderer4_1.setColor(Color.BLUE);
			currentRenderer4_1.setChartValuesTextSize(20);
			currentRenderer4_1.setLineWidth(3);
			multRenderer4.addSeriesRenderer(currentRenderer4_1);
			currentRenderer4_1.setPointStyle(PointStyle.CIRCLE);
			currentRenderer4_1.setFillPoints(true);
			currentRenderer4_1.setDisplayChartValues(true);
			break;
		case 2:
			currentSeries4_2 = new XYSeries("");
			currentSeries4_2.setTitle(getResources().getString(
					R.string.oil_count_fixed));
			dataset4.addSeries(currentSeries4_2);
			XYSeriesRenderer currentRenderer4_2 = new XYSeriesRenderer();
			currentRenderer4_2.setColor(getResources().getColor(R.color.color1));
			currentRenderer4_2.setChartValuesTextSize(20);
			currentRenderer4_2.setLineWidth(3);
			multRenderer4.addSeriesRenderer(currentRenderer4_2);
			currentRenderer4_2.setPointStyle(PointStyle.CIRCLE);
			currentRenderer4_2.setFillPoints(true);
			currentRenderer4_2.setDisplayChartValues(true);
			break;
		case 3:
			currentSeries4_3 = new XYSeries("");
			currentSeries4_3.setTitle(getResources().getString(
					R.string.oil_count_uncertain));
			dataset4.addSeries(currentSeries4_3);
			XYSeriesRenderer currentRenderer4_3 = new XYSeriesRenderer();
			currentRenderer4_3.setColor(Color.RED);
			currentRenderer4_3.setChartValuesTextSize(20);
			currentRenderer4_3.setLineWidth(3);
			multRenderer4.addSeriesRenderer(currentRenderer4_3);
			currentRenderer4_3.setPointStyle(PointStyle.CIRCLE);
			currentRenderer4_3.setFillPoints(true);
			currentRenderer4_3.setDisplayChartValues(true);
			break;
		}
		float fAVGMax = 0;
		// fAVGMax starts at 0; fAVGMin is lowered only by positive averages below its start value.
		float fAVGMin = 50; // 最小值的初始上限
		// At least three refuel rows are needed before any average is plotted; row 0 supplies the
		// baseline mileage, meter reading and refuel amount.
		if (costData3.size() > 2) {
			int iKMCurrent = Integer.parseInt((String) costData3.get(0).get(
					"current_km"));
			float fOilCurrent = Float.parseFloat((String) costData3.get(0).get(
					"current_oil"));
			float fOilCurrentAmount = Float.parseFloat((String) costData3.get(0).get(
					"oil_amount"));
			// Each later row is compared with row 0, so each point is a running average from the
			// first refuel up to that row, not a per-interval figure.
			for (int i = 1; i < costData3.size(); i++) {
				HashMap<String, Object> iteMap = costData3.get(i);
				int iKMTest = Integer.parseInt((String) iteMap.get("current_km"));// 里程表读数
				float fOilCurrentTest = Float.parseFloat((String) iteMap
						.get("current_oil"));// 当前耗油量读数（包括补充的燃油）
				float fOilCurrentAmountTest = Float.parseFloat((String) iteMap
						.get("oil_amount"));// 当前的加油量
				float fOilSumTest = Float.parseFloat((String) iteMap
						.get("sum_oil"));// 累计加油量
				if (iKMTest - iKMCurrent != 0) {// 里程差为0时忽略此条记录
					float AVG = 0;
					switch (refueling_habit_flag) {
					case 1:// 总是加满时，平均油耗=（累计加油量-首次加油量）/里程差*100
						// Example: row 0 at 10000 with 40 added, row i at 10500 with sum_oil 80
						// gives (80 - 40) / 500 * 100 = 8.0.
						AVG = ((fOilSumTest - fOilCurrentAmount))
								/ (iKMTest - iKMCurrent) * 100;
						currentSeries4_1
								.add(i, Double.parseDouble(String.format("%.2f", AVG)));
						if (AVG > fAVGMax) {
							fAVGMax = AVG;
						}
						if (AVG>0&&AVG<fAVGMin) {
							fAVGMin=AVG;
						}
						break;
					case 2:// 总是加固定数量时 平均油耗=（累计加油量-本次加油量）/里程差*100
						// Example: sum_oil 90, this refuel 30, row 0 at 10000 and row i at 10600
						// give (90 - 30) / 600 * 100 = 10.0.
						AVG = ((fOilSumTest - fOilCurrentAmountTest))
								/ (iKMTest - iKMCurrent) * 100;
						currentSeries4_2
								.add(i, Double.parseDouble(String.format("%.2f", AVG)));
						if (AVG > fAVGMax) {
							fAVGMax = AVG;
						}
						if (AVG>0&&AVG<fAVGMin) {
							fAVGMin=AVG;
						}
						break;
					case 3:// 不确定时 平均油耗=（累计加油量+首次耗油量读数-本次耗油量读数-本次加油量）/里程差*100
						// Example: sum_oil 100, first reading 20, this reading 25 and this refuel
						// 35 over 500 distance units give (100 + 20 - 25 - 35) / 500 * 100 = 12.0.
						float fOilRemainTest = fOilSumTest + fOilCurrent
								- fOilCurrentTest - fOilCurrentAmountTest;
						AVG = fOilRemainTest / (iKMTest - iKMCurrent) * 100;
						currentSeries4_3
								.add(i, Double.parseDouble(String.format("%.2f", AVG)));
						if (AVG > fAVGMax) {
							fAVGMax = AVG;
						}
						if (AVG>0&&AVG<fAVGMin) {
							fAVGMin=AVG;
						}
						break;
					}
				}
			}
		}
		// 2% padding on both sides, e.g. averages from 7.5 to 9.0 give a y range of 7.35 to 9.18.
		multRenderer4.setYAxisMin(fAVGMin*0.98);
		multRenderer4.setYAxisMax(fAVGMax*1.02);
		// 设置允许点击
		multRenderer4.setClickEnabled(true);
		// 设置缓冲区
		multRenderer4.setSelectableBuffer(10);

		gv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(4)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					// Plotting starts at costData3 row 1, so point index 0 is row 1 and the date
					// is read from pointIndex + 1, the row the average runs to.
					Toast.makeText(
							D00_Statistics.this,
							"To "
									+ ((String) costData3
											.get(seriesSelection.getPointIndex() + 1)
											.get("fsrq")).subSequence(0, 10)
									+ " AVG: "
									+ seriesSelection.getValue()
									+ volume_unit + "/100 " + distance_unit,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		gv4.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(4)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							"To "
									+ ((String) costData3
											.get(seriesSelection.getPointIndex() + 1)
											.get("fsrq")).subSequence(0, 10)
									+ " AVG: "
									+ seriesSelection.getValue()
									+ volume_unit + "/100 " + distance_unit,
							Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		XYMultipleSeriesDataset dataset5 = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer multRenderer5 = new XYMultipleSeriesRenderer();
		GraphicalView gv5 = ChartFactory.getLineChartView(this, dataset5,
				multRenderer5);
		// Distance between consecutive refuels, index 5 in views.
		views.add(gv5);
		multRenderer5.setMarginsColor(getResources().getColor(
				R.color.bg_statistics));
		multRenderer5.setApplyBackgroundColor(true);
		multRenderer5.setBackgroundColor(getResources().getColor(
				R.color.bg_statistics));

		// 设置标签的字体颜色
		multRenderer5.setLabelsColor(Color.DKGRAY);
		// 设置坐标轴标签的尺寸
		multRenderer5.setAxisTitleTextSize(18);

		multRenderer5.setXLabelsColor(Color.DKGRAY);
		multRenderer5.setYLabelsColor(0, Color.DKGRAY);

		multRenderer5.setChartTitleTextSize(30);
		multRenderer5.setLabelsTextSize(18);
		multRenderer5.setLegendTextSize(18);
		multRenderer5.setFitLegend(true);
		// 设置图表边线边距
		multRenderer5.setMargins(new int[] { 10, 30, 20, 5 });
		// 设置图标点的尺寸大小
		multRenderer5.setPointSize(100);
		// 是否显示图额外注解信息，默认显示
		multRenderer5.setShowLegend(false);
		// 设置坐标轴的颜色
		multRenderer5.setAxesColor(Color.RED);
		// 显示网格
		multRenderer5.setShowGrid(true);
		multRenderer5.setXLabels(0);
		multRenderer5.setXAxisMin(0);
		multRenderer5.setXAxisMax(costData3.size());
		multRenderer5.setYTitle("(" + distance_unit + ")");
		// 禁止图进行平移和缩放
		multRenderer5.setPanEnabled(false);
		multRenderer5.setZoomEnabled(false);

		XYSeries currentSeries5 = new XYSeries("");
		dataset5.addSeries(currentSeries5);
		XYSeriesRenderer currentRenderer5 = new XYSeriesRenderer();
		currentRenderer5.setColor(Color.BLUE);
		currentRenderer5.setChartValuesTextSize(20);
		currentRenderer5.setLineWidth(3);
		multRenderer5.addSeriesRenderer(currentRenderer5);
		currentRenderer5.setPointStyle(PointStyle.CIRCLE);
		currentRenderer5.setFillPoints(true);
		currentRenderer5.setDisplayChartValues(true);
		// Start values for the y range: the maximum rises from 0 and the minimum falls from 5000
		// only for positive gaps.
		int iMaxKM2KM = 0;
		int iMinKM2KM = 5000;
		if (costData3.size() > 2) {
			// Gaps start with the pair row 1 to row 2, so the stretch from row 0 to row 1 is not
			// drawn; e.g. readings 10000, 10400, 10900, 11300 give points (1, 500) and (2, 400).
			for (int i = 2; i < costData3.size(); i++) {
				HashMap<String, Object> iteMap = costData3.get(i);
				HashMap<String, Object> iteMapLast = costData3.get(i - 1);
				int iKM2KM = Integer.parseInt((String) iteMap.get("current_km"));
				int iKM2KMTemp = Integer.parseInt((String) iteMapLast
						.get("current_km"));
				currentSeries5.add(i - 1, iKM2KM - iKM2KMTemp);
				if (iKM2KM - iKM2KMTemp > iMaxKM2KM) {
					iMaxKM2KM = iKM2KM - iKM2KMTemp;
				}
				if (iKM2KM - iKM2KMTemp > 0
						&& iKM2KM - iKM2KMTemp < iMinKM2KM) {
					iMinKM2KM = iKM2KM - iKM2KMTemp;
				}
			}
		}
		// The lower bound is the smallest positive gap less 100, floored at 0, e.g. gaps 500 and
		// 400 give 300; with no positive gap it is 4900.
		iMinKM2KM = iMinKM2KM - 100;
		if (iMinKM2KM < 0) {
			iMinKM2KM = 0;
		}
		multRenderer5.setYAxisMin(iMinKM2KM);
		// 20% headroom over the largest gap, e.g. 500 gives a top of 600.
		multRenderer5.setYAxisMax(iMaxKM2KM * 1.2);
		// 设置允许点击
		multRenderer5.setClickEnabled(true);
		// 设置缓冲区
		multRenderer5.setSelectableBuffer(10);

		gv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(5)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					// Point index 0 is costData3 row 2, hence pointIndex + 2 to read the date of
					// the refuel that ends the gap.
					Toast.makeText(
							D00_Statistics.this,
							((String) costData3
									.get(seriesSelection.getPointIndex() + 2)
									.get("fsrq")).subSequence(0, 10)
									+ " "
									+ seriesSelection.getValue()
									+ distance_unit, Toast.LENGTH_SHORT).show();
				}
			}
		});
		gv5.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SeriesSelection seriesSelection = ((GraphicalView) views
						.get(5)).getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					Toast.makeText(
							D00_Statistics.this,
							((String) costData3
									.get(seriesSelection.getPointIndex() + 2)
									.get("fsrq")).subSequence(0, 10)
									+ " "
									+ seriesSelection.getValue()
									+ distance_unit, Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});

		// Trailing placeholder at index 6, which onPageSelected jumps away from to wrap round to
		// the first chart.
		views.add(getLayoutInflater().inflate(R.layout.layout_temp, null));

		// 对图像滑动组件进行定义
		vpPagers.setAdapter(new MyPagerAdapter());
		// 在vpPagers中执行OnPageChangeListener，使ViewPager与图片滑动同步。
		vpPagers.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		// 显示第iPicType图片
		vpPagers.setCurrentItem(iPicType);
	}

	// PagerAdapter继承
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Removes the view that instantiateItem added for this position; the view stays in the
		 * list, so swiping back reattaches the same chart.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Seven pages after a build: two placeholders around the five charts.
			return views.size();
		}

		/**
		 * Adds the list's own view for the position and returns it as the page key, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is kept; the shown page is carried by iPicType instead.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Position 0 jumps to size - 2, the last chart, and position size - 1 jumps to 1; that
		 * jump selects a chart page, which then updates the dots and caption in the branch below.
		 */
		@Override
		public void onPageSelected(int position) {
			// 首尾占位页跳转，实现循环滑动
			if (views.size() > 2) {
				if (position == 0) {
					vpPagers.setCurrentItem(views.size() - 2);
				} else if (position == views.size() - 1) {
					vpPagers.setCurrentItem(1);
				} else {
					// Each chart position lights its own dot and sets the same caption onResume
					// uses for that position.
					switch (position) {
					case 1:
						page1.setImageResource(R.drawable.night_base_indicator_dot_selected);
						page2.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page3.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page4.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page5.setImageResource(R.drawable.night_base_indicator_dot_normal);
						tvPicName.setText(R.string.statisticsname1);
						break;
					case 2:
						page1.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page2.setImageResource(R.drawable.night_base_indicator_dot_selected);
						page3.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page4.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page5.setImageResource(R.drawable.night_base_indicator_dot_normal);
						tvPicName.setText(R.string.statisticsname2);
						break;
					case 3:
						page1.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page2.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page3.setImageResource(R.drawable.night_base_indicator_dot_selected);
						page4.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page5.setImageResource(R.drawable.night_base_indicator_dot_normal);
						tvPicName.setText(R.string.statisticsname2);
						break;
					case 4:
						page1.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page2.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page3.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page4.setImageResource(R.drawable.night_base_indicator_dot_selected);
						page5.setImageResource(R.drawable.night_base_indicator_dot_normal);
						tvPicName.setText(R.string.statisticsname4);
						break;
					case 5:
						page1.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page2.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page3.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page4.setImageResource(R.drawable.night_base_indicator_dot_normal);
						page5.setImageResource(R.drawable.night_base_indicator_dot_selected);
						tvPicName.setText(R.string.statisticsname3);
						break;
					}
					// Placeholder positions never reach this assignment, so only chart positions
					// are saved and reused by setCurrentItem.
					iPicType = position;
				}
			}
		}
	}

	// 按下手机键盘
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Confirm_Exit_Dialog();
			return true;
		}
		// Only Back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * OK backs up the database, sets bExitFlag and finishes, which makes onDestroy end the
	 * process; Cancel only closes the dialog and leaves the screen as it was.
	 */
	private void Confirm_Exit_Dialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fail_prompt)
				.setMessage(R.string.exit_prompt)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The backup reads the app's "Running Cars" preferences, the
								// autobak_array values and the database file path from mDb.
								SharedPreferences settings = getSharedPreferences(
										"Running Cars", MODE_PRIVATE);
								int[] iMaxFileCount = getResources()
										.getIntArray(R.array.autobak_array);
								String db_file_path = mDb.GetPath();
								A01_Main.BackupDB_Auto(settings, iMaxFileCount,
										db_file_path);
								dialog.dismiss();
								// The flag has to be set before finish so onDestroy sees it and
								// runs onBeforeExit and System.exit.
								Z03_Application.getInstance().bExitFlag = true;
								finish();
							}
						})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).show();
	}
}
