/*
 * Lets the user choose a date range, either one of five presets or a custom start and end date,
 * and sends that choice back to the caller. The incoming extras give timeflag and dates, which set
 * the starting radio button and fields. timeflag values 0 to 5 follow the radio buttons in order,
 * and 5 is the custom range. For the custom range, two date wheel groups write the first 10
 * characters of their value into start_date and end_date. Right_Title returns result code 2 with
 * the choice, and Left_Title returns 1 with no data.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import net.sylaria.widget.DateWheelSLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B09B_SortSelectDate extends Activity implements
		OnWheelsGroupChangedListener {

	/**
	 * Kept in step with the checked radio button by the change listener, and sent back as the
	 * result.
	 */
	private int timeflag = 0;

	/**
	 * start_date and end_date survive switches between presets, so custom dates come back when
	 * custom is picked again; they are returned only when timeflag is 5.
	 */
	private String start_date = null;

	private String end_date = null;

	private RadioGroup select_daterange;

	private RadioButton current_month;

	private RadioButton prev_month;

	private RadioButton current_year;

	private RadioButton prev_year;

	private RadioButton all_day;

	private RadioButton custom_range;

	private TextView start_date_textview;

	private TextView end_date_textview;

	private EditText start_date_edittext;

	private EditText end_date_edittext;

	/**
	 * dateView1 edits the start date and dateView2 the end date; onRiqiClicked hides one when it
	 * shows the other.
	 */
	private DateWheelSLayout dateView1 = null;

	private DateWheelSLayout dateView2 = null;

	private ScrollView scroll;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcevents_brower_select);

		LinearLayout llLeft = (LinearLayout) this.findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) this.findViewById(R.id.right);

		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);

		TextView brower_title = (TextView) this.findViewById(R.id.txt_center);
		brower_title.setText(R.string.daterange_title);

		select_daterange = (RadioGroup) this
				.findViewById(R.id.select_daterange);
		scroll = (ScrollView) findViewById(R.id.scroll);
		current_month = (RadioButton) this.findViewById(R.id.current_month);
		prev_month = (RadioButton) this.findViewById(R.id.prev_month);
		current_year = (RadioButton) this.findViewById(R.id.current_year);
		prev_year = (RadioButton) this.findViewById(R.id.prev_year);
		all_day = (RadioButton) this.findViewById(R.id.all_day);
		custom_range = (RadioButton) this.findViewById(R.id.custom_range);

		start_date_textview = (TextView) findViewById(R.id.start_date_textview);
		end_date_textview = (TextView) findViewById(R.id.end_date_textview);
		start_date_edittext = (EditText) findViewById(R.id.start_date);
		end_date_edittext = (EditText) findViewById(R.id.end_date);

		dateView1 = (DateWheelSLayout) findViewById(R.id.dateview1);
		dateView1.addWheelsGroupBtnListener(this);
		dateView1.setVisibility(View.INVISIBLE);

		dateView2 = (DateWheelSLayout) findViewById(R.id.dateview2);
		dateView2.addWheelsGroupBtnListener(this);
		dateView2.setVisibility(View.INVISIBLE);

        // Each label gets six leading spaces before its localized text.
        current_month.setText("      "+getResources().getString(R.string.current_month));
        prev_month.setText("      "+getResources().getString(R.string.prev_month));
        current_year.setText("      "+getResources().getString(R.string.current_year));
        prev_year.setText("      "+getResources().getString(R.string.prev_year));
        all_day.setText("      "+getResources().getString(R.string.all_day));
        custom_range.setText("      "+getResources().getString(R.string.custom_range));

        // Extras are required here; both dates are read whatever timeflag holds.
        Bundle bundle = this.getIntent().getExtras();
		timeflag = bundle.getInt("timeflag");
		start_date = bundle.getString("start_time");
		end_date = bundle.getString("end_time");

		// Fields start hidden and only case 5 shows them. The listener is attached after this
		// switch, so the first setChecked does not run it.
		Close_EditText();
		switch (timeflag) {
		case 0:
			current_month.setChecked(true);
			break;

		case 1:
			prev_month.setChecked(true);
			break;

		case 2:
			current_year.setChecked(true);
			break;

		case 3:
			prev_year.setChecked(true);
			break;

		case 4:
			all_day.setChecked(true);
			break;

		case 5:
			custom_range.setChecked(true);
			Open_EditText();
			start_date_edittext.setText(start_date);
			end_date_edittext.setText(end_date);
			break;
		// Any other value leaves no button checked and keeps timeflag as received.
		default:
			break;
		}

		// Each branch sets timeflag to its button's index. The custom branch also refills the
		// fields from the kept dates.
		select_daterange
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == current_month.getId()) {
							Close_EditText();
							timeflag = 0;
						}
						if (checkedId == prev_month.getId()) {
							Close_EditText();
							timeflag = 1;
						}
						if (checkedId == current_year.getId()) {
							Close_EditText();
							timeflag = 2;
						}
						if (checkedId == prev_year.getId()) {
							Close_EditText();
							timeflag = 3;
						}
						if (checkedId == all_day.getId()) {
							Close_EditText();
							timeflag = 4;
						}

						if (checkedId == custom_range.getId()) {
							Open_EditText();
							timeflag = 5;
							start_date_edittext.setText(start_date);
							end_date_edittext.setText(end_date);
						}
					}
				});
	}

	/**
	 * Result code 1 with no intent tells the caller nothing was chosen.
	 */
	public void Left_Title(View target) {
		setResult(1);
		this.finish();
	}

	public void Center_Title(View target) {

	}

	/**
	 * For presets only the index goes back, so the caller must work out the preset's dates itself.
	 */
	public void Right_Title(View target) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// 把要带回去的变量全部放到Bundle中
		bundle.putInt("timeflag", timeflag);

		if (timeflag == 5) {
			bundle.putString("start_time", start_date);
			bundle.putString("end_time", end_date);
		}
		intent.putExtras(bundle);

		setResult(2, intent);
		this.finish();

	}

	/**
	 * Toggles the wheel for the tapped field, hides the other wheel, and seeds the wheel from the
	 * current date string. The scrollTo(0, 300) call brings the wheels into view.
	 */
	public void onRiqiClicked(View target) {

		if (target == start_date_edittext) {
			if (dateView1.getVisibility() == View.INVISIBLE) {
				dateView2.setVisibility(View.INVISIBLE);
				dateView1.setDate(start_date);
				dateView1.setVisibility(View.VISIBLE);
				scroll.scrollTo(0, 300);
			} else
				dateView1.setVisibility(View.INVISIBLE);
		} else if (target == end_date_edittext) {
			if (dateView2.getVisibility() == View.INVISIBLE) {
				dateView1.setVisibility(View.INVISIBLE);
				dateView2.setDate(end_date);
				dateView2.setVisibility(View.VISIBLE);
				scroll.scrollTo(0, 300);
			} else
				dateView2.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 以下定义的属于OnWheelsGroupChangedListener的接口 该接口中定义了两个抽象函数需实现
	 */
	/**
	 * 时间或日期发生变化的处理函数
	 * 
	 * @param newValue
	 *            新日期
	 */
	public void onWheelsGroupValuesChanged(LinearLayout wheelsGroup,
			String newValue) {
		// The wheel group is matched by identity. Keeping only the first 10 characters fits the
		// substring(0, 10) that B09A_SortDetail applies to these dates.
		if (wheelsGroup == dateView1) {
			start_date = newValue.substring(0, 10);
			start_date_edittext.setText(start_date);
		} else if (wheelsGroup == dateView2) {
			end_date = newValue.substring(0, 10);
			end_date_edittext.setText(end_date);
		}

	}

	/**
	 * OK按钮点下时的处理函数
	 */
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelsGroup) {
		// Dates were already stored on each change, so OK only hides the wheel group that sent it.
		wheelsGroup.setVisibility(android.view.View.INVISIBLE);
	}

	/**
	 * Only labels and fields are hidden here; wheel visibility is set by onRiqiClicked and the OK
	 * button.
	 */
	private void Close_EditText() {
		start_date_textview.setVisibility(android.view.View.INVISIBLE);
		end_date_textview.setVisibility(android.view.View.INVISIBLE);
		start_date_edittext.setVisibility(android.view.View.INVISIBLE);
		end_date_edittext.setVisibility(android.view.View.INVISIBLE);
	}

	private void Open_EditText() {
		start_date_textview.setVisibility(android.view.View.VISIBLE);
		end_date_textview.setVisibility(android.view.View.VISIBLE);
		start_date_edittext.setVisibility(android.view.View.VISIBLE);
		end_date_edittext.setVisibility(android.view.View.VISIBLE);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
