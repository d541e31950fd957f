/*
 * Records one fuel purchase for a car, either as a new entry (flag 0) or as an edit of an existing
 * one (flag 1). onCreate reads the car name and mode from the launching Intent, loads settings and
 * the fuel-type list from the shared database helper, and prefills the form through
 * SetNewOil_Value or SetUpdateOil_value and then Display_Widgets. The cost, price and amount
 * fields are linked by text watchers, so in add mode entering two of them derives the third and an
 * estimate of fuel left over. Two wheel layouts report the date and odometer reading back through
 * the listener methods. Right_Title checks the stored ok flags and the tank capacity, then inserts
 * or updates the record, sets result 1 and finishes.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

/**
 * Acts as the listener for both wheel layouts, which is why the value callbacks below must tell
 * the date wheel apart from the odometer wheel.
 */
public class B04A_AddFuel extends Activity implements OnWheelsGroupChangedListener{

    /**
     * Every field below is bound in onCreate; no method touches these views before that.
     */
    private EditText addoil_date_value = null;//日期显示
    private EditText addoil_inputkm_value = null;//当前里程数显示
    private EditText addoil_cost = null;//输入加油的费用
    private EditText addoil_price = null;//输入加油的单价
    private EditText addoil_amount = null;//输入实际的加油量
    private EditText addoil_reminder = null;//输入油表的油量
    private EditText addoil_memo = null;//输入备注
    private TextView cost_unit_string = null;//设定费用的单位符号
    private TextView distance_unit = null;//设定里程数的单位符号
    private TextView volume_unit_string = null;//体积单位符号
    private TextView volume_unit_string2 = null;//体积单位符号
    private TextView thisTitle = null;//标题显示
    /**
     * Focus sink with no input of its own: the confirm button, the pickers and the wheel toggles
     * move focus here to take it away from the text fields.
     */
    private LinearLayout llTmp = null;
    //当前的数据库操作入口
    private Z02_GetDb mDb = null;
    //为了能在主函数外也能用到intent，定义为全局变量
    private Intent intent;
    // 定义Bundle对象，用来传递数据
    private Bundle bundle;
    //获取当前的日期，用户的输入址，当前的里程数，当前的油量
    private String datevalue = null;
    /**
     * Odometer reading kept as a string; it comes from the database, the launching bundle or the
     * odometer wheel, and is parsed with Integer.parseInt only when the record is saved.
     */
    private String currentkm = null;

    // 从上个活动中传递的标志位变量， 0 ：添加加油；1：修改加油，
    private int flag;
    //由list传递而来的车辆名称
    private String maincarname;
    //油品单价的更新流程标注位
    private int option_flag;

    //缺省的activity id
    private int act_bm;
    //缺省的oil id
    private int oil_bm;
    //要修改的加油记录的内部id
    private int log_id;
    //修改加油和交易资料中都有的cost_amount和oil_amount字段都需传递至修改记录中。
    //修改加油时，这些资料都特地保存。
    private String cost_amount;
    /**
     * Values of the edited record taken from the launching bundle in modify mode; they are copied
     * into the addoil_*_value fields and are not changed afterwards.
     */
    private String oil_amount;
    private String cost_bz4;
    private String oil_price;
    private int current_oil;

    //下拉菜单和对话框的贯用变量
    private String[][] trips_item;
    /**
     * Both lists are parallel two-row tables: row 0 holds ids as strings (parsed with
     * Integer.parseInt when saving) and row 1 holds display names at the same index. oil_select_bm
     * and trip_select_bm are indexes into them.
     */
    private String[][] oil_item;
    private String[] volume_unit; //体积的单位
    /**
     * Stored unit price of the fuel type currently chosen; at insert time the price field is
     * compared with it to decide whether the stored price needs an update.
     */
    private String oil_price_selected;
    /**
     * Fuel type linked to the car when the form opened in add mode; a different choice at insert
     * time re-links the car to the new type.
     */
    private int default_oilid; //缺省的修改项目id

    //存储下拉选择加油类型的选定信息
    private int oil_select_bm = 0;
    //存储下拉选择活动信息的选定信息
    private int trip_select_bm = 0;
    //定义存储的值
    private String addoil_cost_value = "0.00";
    /**
     * Computed values are written with "%.2f" under Locale.US, so the decimal separator is always
     * a dot and Float.parseFloat can read them back on any device locale.
     */
    private String addoil_amount_value = "0.00";
    private String addoil_price_value = "0.00";
    private String addoil_memo_value = "";
    private int addoil_reminder_value = 0;

    /**
     * Tank capacity of the car, used to estimate fuel left after filling, to give the default
     * reminder (14% of capacity) and to reject fills above 110% of capacity.
     */
    private float oil_capacitry;//基于车辆基本资料输入的加油机容量。

    //判断标志，如果三个数据输入都合法，则保存按钮才有效
    private boolean cost_ok = false;
    /**
     * Each ok flag tracks whether its field last held a value that Float_check accepted; the
     * confirm button does nothing until all three are true.
     */
    private boolean price_ok = false;
    private boolean amount_ok = false;
    //判断符，表示cost或者amount最后一次由计算而来的。
    private boolean cost_flag = false;
    /**
     * Once a watcher derives one of cost or amount it sets that side's flag, and no shown code
     * clears either flag. After the first derivation only the other field's watcher and the price
     * watcher recompute, so the direction of the link stays fixed for the rest of the session.
     */
    private boolean amount_flag = false;
    private boolean prepare_flag = false;//输入框的监听器已经设定
    private int volume_flag;//体积设定
    private int refueling_habit_flag;//加油习惯设定
    private CheckBox addoil_option;//是否更新油品单价
    private LinearLayout price_update;
    private EditText addoil_activity;//类型选择
    private EditText addoil_type;//油品类型选择

    //定制日期选择框
    private DateWheelLayout dateView1 = null;
    /**
     * Both wheels start INVISIBLE, and the visibility checks in onRiqiClicked and onKMClicked rely
     * on that starting state.
     */
    private KMWheelLayout kmView1 = null;

    //activity type的选择用对话框
    private int trip_choise_selected = 0;
    //油品类型的选择用对话框
    private int oil_choise_selected = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is required: oil_item and oil_capacitry must be loaded before SetNewOil_Value
        // or SetUpdateOil_value, which search oil_item and derive the default reminder from the
        // capacity. The initial texts are set by Display_Widgets before the watchers are attached,
        // so prefilling does not trigger any linked recalculation.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addoil);

        //控件绑定
        addoil_date_value=(EditText)findViewById(R.id.addoil_date_value);
        addoil_inputkm_value=(EditText)findViewById(R.id.addoil_km);
        addoil_cost=(EditText)findViewById(R.id.addoil_cost);
        addoil_type=(EditText)findViewById(R.id.addoil_type);
        addoil_amount=(EditText)findViewById(R.id.addoil_amount);
        addoil_reminder=(EditText)findViewById(R.id.addoil_reminder);
        addoil_price=(EditText)findViewById(R.id.addoil_price);
        addoil_activity=(EditText)findViewById(R.id.addoil_activity);
        addoil_memo=(EditText)findViewById(R.id.addoil_memo);
        addoil_option=(CheckBox)findViewById(R.id.addoil_option);
        price_update=(LinearLayout)findViewById(R.id.price_update);
        cost_unit_string=(TextView) findViewById(R.id.cost_unit);
        volume_unit_string=(TextView) findViewById(R.id.volume_unit);
        volume_unit_string2=(TextView) findViewById(R.id.volume_unit2);
        //处理linearlayout控件对软键盘控制的异常问题
        llTmp=(LinearLayout)findViewById(R.id.linearLayout_focus);
        // Gaining focus here closes the soft keyboard, so each requestFocus on this layout also
        // dismisses the keyboard.
        llTmp.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        
        distance_unit=(TextView) findViewById(R.id.distance_unit);
        //日期时间选择框
        dateView1 = (DateWheelLayout) findViewById(R.id.dateview1);
        dateView1.addWheelsGroupBtnListener(this);
        dateView1.setVisibility(View.INVISIBLE);
        //里程数选择框
        kmView1 = (KMWheelLayout) findViewById(R.id.kmview1);
        kmView1.addWheelsGroupBtnListener(this);
        kmView1.setVisibility(View.INVISIBLE);

        thisTitle = (TextView) findViewById(R.id.txt_center);
        //获取启动的intent以及它传递的数据
        //获取启动该Activity的Intent
        intent = getIntent();
        //获取Intent中的Bundle对象
        bundle = this.getIntent().getExtras();
        // flag 0 selects the add path and 1 the modify path; any other value still runs
        // SetUpdateOil_value, but Right_Title then saves nothing.
        flag = bundle.getInt("flag");
        maincarname = bundle.getString("carname");
        //加载数据库操作对象：
        mDb = Z03_Application.getInstance().mDb;
        //各种参数的取值list，包括油品种类、油品单价、交易活动
        option_flag = mDb.GetPara(11);
        //加油记录习惯
        refueling_habit_flag = mDb.GetPara(10);
        volume_flag = mDb.GetPara(6);
        oil_item = mDb.GetName(2);
        //费用单位和体积单位的符号
        String[] curency_unit_symbol = (getResources().getStringArray(R.array.cost_unit_symbol));
        volume_unit = (getResources().getStringArray(R.array.volume_unit));
        // The setting value is used directly as an index into the resource array, so it must stay
        // within that array's bounds; the same holds for volume_flag and the distance unit in
        // Display_Widgets.
        String cost_unitString = curency_unit_symbol[mDb.GetPara(5)];
        cost_unit_string.setText(cost_unitString);
        volume_unit_string.setText(volume_unit[volume_flag]);
        volume_unit_string2.setText(volume_unit[volume_flag]);
        //获取表示车辆特奇的油量数值
        oil_capacitry=Float.parseFloat(mDb.GetDb(2, maincarname));
        //如果是提醒加油模式，再显示该输入栏位
        if (refueling_habit_flag == 3){
            LinearLayout reminder = (LinearLayout) findViewById(R.id.reminder);
            reminder.setVisibility(View.VISIBLE);
        }

        //用flag来判断要使用的set value函数
        if (flag==0){
                    SetNewOil_Value();
        }else{
                    SetUpdateOil_value();
        }

        Display_Widgets(option_flag);

        // With no fuel types the user is sent to add one, and the linked text watchers for cost,
        // price and amount are attached in onResume once a type exists.
        if (oil_item[0].length == 0){
            GotoAddOil(); //油品类型不存在直接出去。可以利用这个地方进行对话框的提示
        }else{
            AddOilPrepare();
        }
    }

    /*
    对于没有加油的其他的提示对话框
    */
    private void GotoAddOil() {
        //对话框的提示
        AlertDialog.Builder builder = new AlertDialog.Builder(B04A_AddFuel.this);
        // A single OK button leads to the fuel-type form; this activity stays underneath, and
        // onResume reloads the list when the user returns.
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.prompt_no_fuel);
        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // addflag 0 together with the car name are the extras the fuel-type form is
                // started with from this prompt.
                Intent intent = new Intent();
                intent.setClass(B04A_AddFuel.this, E02A_AddFuelType.class);
                //利用bundle传递flag，表明是新增活动
                Bundle bundle = new Bundle();
                bundle.putInt("addflag", 0);
                bundle.putString("carname", maincarname);
                intent.putExtras(bundle);
                startActivity(intent);
                //淡入淡出效果
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        builder.show();
    }

    /**
     * Attaches the focus and text listeners once; prepare_flag marks that this is done, so
     * onResume does not attach a second set of watchers.
     */
    private void AddOilPrepare() {
        prepare_flag = true;
        //部分输入框取消当前的画面
        addoil_cost.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        //文本编辑框的监听器,三个value再关系上是互相联动的
        addoil_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cost watcher: a valid cost turns black and is stored, and in add mode with a
                // valid price it derives the amount, unless the cost itself was derived from the
                // amount.
                String get_cost = s.toString();
                if (Z01_Common.Float_check(get_cost) == 11) {
                    cost_ok = true;
                    addoil_cost.setTextColor(Color.BLACK);
                    addoil_cost_value = get_cost;
                    if (price_ok) {
                        if (flag == 0) { //add mode, need to auto fill-in the amount field, but just once
                            if (cost_flag == false) {
                                amount_ok = true;
                                // amount_flag is set before addoil_amount.setText so the amount
                                // watcher fired by that call sees it and does not compute the cost
                                // back again.
                                amount_flag = true;//表示amount被计算过了。
                                //算完之后给回调
                                float oil_amount = Float.parseFloat(addoil_cost_value) / Float.parseFloat(addoil_price_value);
                                // Example: cost 300.00 at price 7.50 gives amount 40.00; with
                                // capacity 55 the left-over estimate is rint(15.0) = 15.
                                addoil_amount_value = String.format(Locale.US, "%.2f", oil_amount);
                                addoil_amount.setText(addoil_amount_value);
                                addoil_amount.setHint(addoil_amount_value);
                                // A purchase larger than the capacity gives a negative estimate,
                                // which is clamped to 0: capacity 30 and amount 40 give -10, shown
                                // as 0.
                                addoil_reminder_value = (int) Math.rint(oil_capacitry-oil_amount);
                                if (addoil_reminder_value < 0){
                                	addoil_reminder_value = 0;
                                }
                                addoil_reminder.setText(addoil_reminder_value + "");
                                addoil_reminder.setHint(addoil_reminder_value + "");
                            }
                        }
                    }
                } else {
                    addoil_cost.setTextColor(Color.RED);
                    cost_ok = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addoil_price.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        addoil_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_price = s.toString();
                if (Z01_Common.Float_check(get_price) == 11) {
                    price_ok = true;
                    addoil_price_value = get_price;
                    addoil_price.setTextColor(Color.BLACK);
                    if (flag == 0) {
                        // Price watcher: in add mode it redoes whichever value was derived. Cost
                        // derived from amount is recomputed as amount × price, amount derived from
                        // cost as cost ÷ price. When both flags are false, or both are true,
                        // nothing is recomputed.
                        if (cost_flag == true & amount_flag == false) {
                            //add mode, and cost is updated and amount is not updated.
                            //先计算出cost，才能回写到费用的数据控件中
                            float cost_value = 0f;
                            // An amount of zero or less leaves the cost at 0.00 instead of
                            // multiplying.
                            if (Float.parseFloat(addoil_amount_value) > 0)
                                cost_value = Float.parseFloat(addoil_amount_value) * Float.parseFloat(addoil_price_value);
                            addoil_cost_value = String.format(Locale.US, "%.2f", cost_value);
                            addoil_cost.setText(addoil_cost_value);
                            addoil_cost.setHint(addoil_cost_value);
                        }
                        if (cost_flag == false & amount_flag == true) {
                            //add mode, need to auto fill-in the amount field
                            float amount_value = 0f;
                            // Example: cost 300.00 and a new price of 6.00 give amount 50.00. A
                            // cost of zero or less leaves the amount at 0.00.
                            if (Float.parseFloat(addoil_cost_value) > 0)
                                amount_value = Float.valueOf(addoil_cost_value) / Float.valueOf(addoil_price_value);
                            addoil_amount_value = String.format(Locale.US, "%.2f", amount_value);
                            addoil_amount.setText(addoil_amount_value);
                            addoil_amount.setHint(addoil_amount_value + " " + volume_unit[volume_flag]);
                        }
                    }
                } else {
                    addoil_price.setTextColor(Color.RED);
                    price_ok = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addoil_amount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });

        addoil_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_amount = s.toString();
                // Amount watcher: the mirror of the cost watcher. In add mode it derives the cost
                // from amount × price once, unless the amount was itself derived from the cost.
                if (Z01_Common.Float_check(get_amount) == 11) {
                    amount_ok = true;
                    addoil_amount_value = get_amount;
                    addoil_amount.setTextColor(Color.BLACK);
                    if (price_ok) {
                        if (flag == 0) { //add mode, need to auto fill-in the cost field, but just once
                            if (amount_flag == false) {
                                // cost_flag is set before addoil_cost.setText so the cost watcher
                                // fired by that call does not compute the amount back. Unlike the
                                // cost path, the amount field's hint is not changed here.
                                cost_flag = true;//表示cost被计算过了。
                                cost_ok = true;
                                float cost_value = Float.parseFloat(addoil_amount_value) * Float.parseFloat(addoil_price_value);
                                addoil_cost_value = String.format(Locale.US, "%.2f", cost_value);
                                addoil_cost.setText(addoil_cost_value);
                                // Same estimate as in the cost watcher: capacity 55 and amount 40
                                // give 15, and a result of 0 or below is shown as 0.
                                addoil_reminder_value =  (int) Math.rint(oil_capacitry-Float.parseFloat(addoil_amount_value));
                                if (addoil_reminder_value > 0){
                                	addoil_reminder.setText(addoil_reminder_value+"");
                                	addoil_reminder.setHint(addoil_reminder_value + "");
                                } else {
                                	addoil_reminder_value = 0;
                                	addoil_reminder.setText(addoil_reminder_value+"");
                                	addoil_reminder.setHint(addoil_reminder_value + "");
                                }
                            }
                        }
                    }
                } else {
                    addoil_amount.setTextColor(Color.RED);
                    amount_ok = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addoil_reminder.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }else{
                	// When the field loses focus, text accepted by int_check becomes the stored
                	// reminder; anything else is replaced by the last stored value. Example: with
                	// 15 stored, typing "abc" and leaving the field shows 15 again.
                	String get_reminder_value = addoil_reminder.getText().toString();
                	if (Z01_Common.int_check(get_reminder_value) > 10) {
                    	addoil_reminder_value = Integer.parseInt(get_reminder_value);
                    	addoil_reminder.setTextColor(Color.BLACK);
                	} 
                	addoil_reminder.setText(addoil_reminder_value+"");
                	addoil_reminder.setHint(addoil_reminder_value + "");
                }
            }
        });

        addoil_memo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateView1.setVisibility(View.INVISIBLE);
                    kmView1.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Closes without setting a result, so the caller receives the default canceled result and no
     * refresh signal.
     */
    public void Left_Title(View v) {
        // 返回按钮。
        finish();
    }

    public void Center_Title(View v) {

    }


    /**
     * Confirm button. Invalid input fails silently: if any of the three ok flags is false, nothing
     * is saved and the form stays open.
     */
    public void Right_Title(View v) {
        // 确定按钮

        //获得输入焦点，并且获得余项控件隐藏
        GetValue();
        // Moving focus here runs the reminder field's focus-loss handler if that field was being
        // edited, so its value is committed before the capacity check reads it.
        llTmp.requestFocus();
        if (cost_ok == true) {
            if (price_ok == true) {
                if (amount_ok == true) {
                    //对油量进行判断，如果合理，直接进行下一步的操作
                    if (Check_Oil_Capacity() == true) {
                        // An overfull tank only shows a warning; nothing is saved and the form
                        // stays open for correction.
                        OIL_Exceed_dialog();
                    } else {
                        switch (flag) {
                            case 0:
                                AddOil_InsertRecord(1);
                                break;
                            case 1:
                                AddOil_UpdateOilRecord();
                                break;
                            default:
                                break;
                        }
                        //活动创建完毕，由该activity私自返回，去刷新主界面
                        setResult(1, intent);
                        // The activity returns result 1 and closes whether or not the database
                        // write succeeded; only the toast shows the outcome.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Add-mode defaults. The date comes from the date wheel's current value and the odometer and
     * price come from the database. The trip selection stays at index 0.
     */
    public void SetNewOil_Value() {
        // 一次预设输入参数值的设定：日期/时间，当前里程数，费用，类型，体积，里程，单价，活动类别，备注
        //预设日期，当前里程数，单价，活动类别
        datevalue = dateView1.getDate();
        currentkm = mDb.GetDb(0, maincarname);
        //加载旧的oil_price作为缺省值
        default_oilid = mDb.GetOilidCar(maincarname);
        oil_bm = default_oilid;
        addoil_price_value = mDb.GetOilPrice(oil_bm + "");
        oil_price_selected = addoil_price_value;
        // price_ok is true only for a stored price that passes Float_check and is not zero, so a
        // zero price keeps the save blocked until the user enters one.
        if ((Z01_Common.Float_check(addoil_price_value) > 10) && (Float.parseFloat(addoil_price_value) != 0)) {
            price_ok = true;
        } else {
            price_ok = false;
        }
        //设定缺省加油量
        addoil_reminder_value = (int) Math.rint(oil_capacitry*0.14);
        trips_item = mDb.GetTripName(0, maincarname);

        //查找当前油品在列表中的位置
        for (int i = 0; i < oil_item[0].length; i++) {
            if (oil_bm == Integer.parseInt(oil_item[0][i])) {
                oil_select_bm = i;
                break;
            }
        }

    }

    /**
     * Modify-mode defaults, all taken from the launching bundle. The ok flags are set true
     * directly, and because flag is 1 the watchers never derive cost or amount in this mode.
     */
    public void SetUpdateOil_value() {
        //二次预设输入参数值的设定：ID，日期/时间，当前里程数，费用，类型，体积，里程，单价，活动类别，备注
        //不允许修改预设单价
        price_update.setVisibility(View.GONE);
        log_id = bundle.getInt("log_id");
        //////对于datetime格式的显示，需要去除后面的秒部分。
        String datevalueTmpString = bundle.getString("fsrq");
        // Strings longer than 10 characters keep their first 16, dropping the trailing seconds
        // part; shorter ones keep only the first 10.
        if (datevalueTmpString.length() > 10) {
            //如果含有时间信息
            datevalue = datevalueTmpString.substring(0, 16);
        } else {
            //如果只含日期
            datevalue = datevalueTmpString.substring(0, 10);
        }
        cost_amount = bundle.getString("cost_amount");
        cost_ok = true;
        //当前里程数
        currentkm = bundle.getInt("current_km") + "";
        current_oil = bundle.getInt("current_oil");
        // act_bm, oil_bm
        act_bm = bundle.getInt("act_bm");
        oil_bm = bundle.getInt("oil_bm");
        // Same lookup as in add mode: an oil_bm missing from the list leaves index 0 selected.
        for (int i = 0; i < oil_item[0].length; i++) {
            if (oil_bm == Integer.parseInt(oil_item[0][i])) {
                oil_select_bm = i;
                break;
            }
        }

        //三个作为计算的基础关系
        oil_amount = bundle.getString("oil_amount");
        amount_ok = true;
        oil_price = bundle.getString("oil_price");
        price_ok = true;
        addoil_price_value = oil_price;
        oil_price_selected = addoil_price_value;
        cost_bz4 = bundle.getString("cost_bz4");

        addoil_cost_value = cost_amount;
        addoil_amount_value = oil_amount;
        addoil_reminder_value = current_oil;

        // Unlike add mode, the trip list is loaded with argument 1, and the record's act_bm is
        // located in it below.
        trips_item = mDb.GetTripName(1, maincarname);

        //查找当前活动在列表中的位置
        for (int i = 0; i < trips_item[0].length; i++) {
            if (act_bm == Integer.parseInt(trips_item[0][i])) {
                trip_select_bm = i;
                break;
            }
        }
        addoil_memo_value = cost_bz4;
    }

    /**
     * Writes the prepared values into the views. update_flag is the stored option setting and only
     * decides the checkbox's initial state.
     */
    private void Display_Widgets(int update_flag) {
        //更新定義的显示
        addoil_date_value.setText(datevalue);
        // Only modify mode shows existing cost and amount values. In add mode these fields start
        // empty, so their ok flags stay false until the user types.
        if (flag == 1) {
            //更新标题显示
            thisTitle.setText(R.string.oildetail_title);
            addoil_cost.setHint(addoil_cost_value);
            addoil_cost.setHintTextColor(Color.GRAY);
            addoil_cost.setText(addoil_cost_value);
            addoil_amount.setHintTextColor(Color.GRAY);
            addoil_amount.setHint(addoil_amount_value + " " + volume_unit[volume_flag]);
            addoil_amount.setText(addoil_amount_value);
        } else {
            //新增页面显示标题
            thisTitle.setText(R.string.addoil_title);
        }
        addoil_inputkm_value.setText(currentkm);
        //公里数单位修改
        String[] distance_unit_Strings = (getResources().getStringArray(R.array.distance_unit));
        distance_unit.setText(distance_unit_Strings[mDb.GetPara(4)]);
        addoil_price.setHint(addoil_price_value);
        addoil_price.setHintTextColor(Color.GRAY);
        addoil_price.setText(addoil_price_value);
        addoil_reminder.setHintTextColor(Color.GRAY);
        addoil_reminder.setHint(addoil_reminder_value + " " + volume_unit[volume_flag]);
        addoil_reminder.setText(addoil_reminder_value + "");
        // 根据option_flag判断check box显示
        if (update_flag == 0) {
            addoil_option.setChecked(false);
        } else {
            addoil_option.setChecked(true);
        }
        // The type field is filled only when fuel types exist, because an empty list would make
        // the index lookup throw.
        if (oil_item[0].length != 0)
            addoil_type.setText(oil_item[1][oil_select_bm]);

        addoil_activity.setText(trips_item[1][trip_select_bm]);
        addoil_memo.setText(addoil_memo_value);
    }

    /**
     * Shared click handler for the two picker fields. It hides both wheels and the keyboard before
     * opening the matching dialog.
     */
    public void OnSelect(View view) {
        llTmp.requestFocus();
        dateView1.setVisibility(View.INVISIBLE);
        kmView1.setVisibility(View.INVISIBLE);
        switch (view.getId()) {
            case R.id.addoil_type:
                showTypeDialog(B04A_AddFuel.this);
                Log.i("RunningCars", "AddTrans - OnSelect : 准备进入选择费用的对话框");
                break;
            case R.id.addoil_activity:
                showActDialog(B04A_AddFuel.this);
                Log.i("RunningCars", "AddTrans - OnSelect : 准备进入选择活动的对话框");
                break;
        }
    }

    /**
     * The dialog works on a temporary index. Only OK copies it into oil_select_bm, so Cancel keeps
     * the previous type.
     */
    private void showTypeDialog(Context context) {
        String titleString = getString(R.string.oilselect_prompt);
        final String[] choiceStrings = oil_item[1];
        oil_choise_selected = oil_select_bm;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(titleString);
        builder.setSingleChoiceItems(choiceStrings, oil_choise_selected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                oil_choise_selected = which;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                oil_select_bm = oil_choise_selected;
                if (oil_item[0].length != 0) {
                    addoil_type.setText(oil_item[1][oil_select_bm]);
                    // Choosing a type loads that type's stored price into the price field. When
                    // the watchers are attached, this fires the price watcher, which in add mode
                    // may recompute cost or amount. The stored price also becomes the new baseline
                    // for the price-update comparison made at insert time.
                    oil_price_selected = mDb.GetOilPrice(oil_item[0][oil_select_bm] + "");
                    addoil_price.setText(oil_price_selected);
                    addoil_price.setHint(oil_price_selected);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Same pattern as the fuel-type dialog: Cancel discards the temporary index and OK commits it
     * and updates the field.
     */
    private void showActDialog(Context context) {
        String titleString = getString(R.string.tripselect_prompt);
        final String[] choiceStrings = trips_item[1];
        trip_choise_selected = trip_select_bm;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(titleString);
        builder.setSingleChoiceItems(choiceStrings, trip_choise_selected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                trip_choise_selected = which;
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                trip_select_bm = trip_choise_selected;
                addoil_activity.setText(trips_item[1][trip_select_bm]);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
    
    //对于新加的交易，判断油量是否超标
    public Boolean Check_Oil_Capacity() {
    	// The check runs only when the cost is above zero. The left-over estimate plus the rounded
    	// amount must not exceed 110% of capacity: with capacity 50 the limit is rint(55.0) = 55,
    	// so a left-over of 20 plus an amount of 40 (total 60) counts as exceeding.
    	boolean test = false;
    	if (Float.valueOf(addoil_cost_value) > 0) {
        	int vol_all = (int) (addoil_reminder_value +  Math.rint(Float.valueOf(addoil_amount_value)));
	    	int oil_all = (int) Math.rint(oil_capacitry*1.1);
	    	if (vol_all > oil_all){
	    		test = true;
	    	}
    	}
    	return test;
    }
    
    /**
     * Information only: OK dismisses the dialog and the form stays as it is.
     */
    public void OIL_Exceed_dialog(){
        new AlertDialog.Builder(this).setTitle(R.string.addoil_oilexceed_title).setMessage(R.string.addoil_oilexceed_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * OK deletes the record with the stored log_id, signals result 1 and closes; Cancel leaves
     * everything unchanged.
     */
    public void Delete_Confirm_dialog() {
        new AlertDialog.Builder(this).setTitle(R.string.delete_title).setMessage(R.string.delete_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddOil_DeleteRecord();
                //activity改變，立刻動態刷新。
                setResult(1, intent);
                finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消删除要进行动作
            }
        }).show();
    }

    /**
     * Only the memo is read back here; every other value is kept up to date by the watchers,
     * dialogs and wheel callbacks as it changes.
     */
    public void GetValue() {
        addoil_memo_value = addoil_memo.getText().toString();
    }


    /**
     * The insert array follows the column order noted on each element. The ids come from row 0 of
     * the lists at the selected indexes. The last two values are fixed to "1".
     */
    public boolean AddOil_InsertRecord(int add_type) {
        //日期，公里数，当前油量
        boolean result_insert = mDb.InsertOil(new Object[]{
                datevalue,    //fsrq
                maincarname,  //car_id
                Float.parseFloat(addoil_cost_value),   //cost_amount
                Integer.parseInt(currentkm),  //current_km
                addoil_reminder_value, //current_oil
                Integer.parseInt(trips_item[0][trip_select_bm]),      //act_bm
                Integer.parseInt(oil_item[0][oil_select_bm]),        //oil_bm
                Float.parseFloat(addoil_amount_value),  //oil_amount
                Float.parseFloat(addoil_price_value),   //oil_price
                addoil_memo_value,     //cost_bz4，备注信息
                "1",       //cost_status
                "1"      //cost_type
        });

        if (result_insert) {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addoil_ok_prompt), Toast.LENGTH_SHORT).show();
            //如果用户在添加交易的时候点选添加了该操作，则修改单油类单价
            //如果点选了，则需要对比油品单价是否有修改，没什么修改则不必更新。
            if (addoil_option.isChecked() && !addoil_price_value.equals(oil_price_selected)) {
                if (AddOil_UpdateOilPrice(addoil_price_value, Integer.parseInt(oil_item[0][oil_select_bm]))) {
                    Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addoil_updateprice_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addtrans_fail_prompt), Toast.LENGTH_SHORT).show();
                }
                //更新单价已经做了，等主画面回进程刷新时，重置单价更新标志位。
                mDb.UpdateParameterTable(new Object[]{1, 11});
            } else {
                mDb.UpdateParameterTable(new Object[]{0, 11});
            }
            //如果选择的油品类型有别于缺省关联的
            if (Integer.parseInt(oil_item[0][oil_select_bm]) != default_oilid) {
                mDb.UpdateOilidCar(new Object[]{oil_item[0][oil_select_bm], maincarname});
            }
        } else {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addtrans_fail_prompt), Toast.LENGTH_SHORT).show();
        }
        return result_insert;
    }

    /**
     * Both writes are always attempted, since each result is stored before being combined; the
     * method reports success only if the price update and the price-history insert both succeed.
     */
    public boolean AddOil_UpdateOilPrice(String oil_price, int oil_id) {
        //1. 更新油品单价
        boolean result_price = mDb.UpdateOilPrice(new Object[]{oil_price, oil_id});
        //2. 更新该单价的时间域表 fuel type price
        boolean result_Fuellog = mDb.InsertFuelTypeLog(new Object[]{
                datevalue,
                oil_id,
                Float.valueOf(oil_price)
        });
        return (result_price && result_Fuellog);
    }

    /**
     * Removes the record identified by the log_id from the launching bundle; the outcome is shown
     * only as a toast.
     */
    public void AddOil_DeleteRecord() {
        if (mDb.DeleteCostlog(new Object[]{log_id})) {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addtrans_delete_prompt), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.addtrans_deletefail_prompt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same values as the insert except the car name, with log_id appended last to identify the row
     * being changed.
     */
    public boolean AddOil_UpdateOilRecord() {
        boolean result_update = mDb.UpdateOil(new Object[]{
                datevalue,
                Float.parseFloat(addoil_cost_value),   //cost_amount
                Integer.parseInt(currentkm),  //current_km
                addoil_reminder_value, //current_oil
                Integer.parseInt(trips_item[0][trip_select_bm]),      //act_bm
                Integer.parseInt(oil_item[0][oil_select_bm]),        //oil_bm
                Float.parseFloat(addoil_amount_value),
                Float.parseFloat(addoil_price_value),
                addoil_memo_value,    //cost_bz4
                "1",
                "1",
                log_id
        });
        if (result_update) {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.updateoil_ok_prompt), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(B04A_AddFuel.this, getResources().getString(R.string.updateoil_fail_prompt), Toast.LENGTH_SHORT).show();
        }
        return result_update;
    }

    /**
     * Also runs right after onCreate. Reloading the list picks up a fuel type added from the
     * no-fuel prompt, and prepare_flag makes sure the watchers are attached exactly once.
     */
    @Override
    public void onResume() {
        //重置变量表，
        oil_item = mDb.GetName(2);
        // A fuel type added from this form's prompt: the watchers were not attached in onCreate.
        if (!prepare_flag && oil_item[0].length != 0) AddOilPrepare();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /*----------------------------
    Wheel Layout的相关控制函数
     -----------------------------*/
    //onRiqiClicked()用于点击日期控件时，显示日历控件
    public void onRiqiClicked(View view) {
        // Toggles the date wheel and closes the odometer wheel so only one is open. The wheel is
        // loaded with the current date before it is shown.
        if (dateView1.getVisibility() == View.INVISIBLE) {
            llTmp.requestFocus();//为了从gone 到 visible的一些动效，对于linearlayout的软键盘控制没那么灵活。
            if (kmView1.getVisibility() == View.VISIBLE) {
                kmView1.setVisibility(View.INVISIBLE);
            }
            dateView1.setDate(datevalue);
            dateView1.setVisibility(View.VISIBLE);
        }else{
            dateView1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Odometer counterpart of the date toggle: it closes the date wheel and loads the current
     * reading before showing its own.
     */
    public void onKMClicked(View view) {
        if (kmView1.getVisibility() == View.INVISIBLE) {
            llTmp.requestFocus();//为了从gone 到 visible的一些动效，对于linearlayout的软键盘控制没那么灵活。
            if (dateView1.getVisibility() == View.VISIBLE) {
                dateView1.setVisibility(View.INVISIBLE);
            }
            kmView1.setKM(currentkm);
            kmView1.setVisibility(View.VISIBLE);
        }else{
            kmView1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * OK only hides the wheel; the values have already been stored as the wheels changed.
     */
    @Override
    public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
        wheelLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each wheel change is applied at once to the stored string and its display field. Any wheel
     * other than dateView1 is treated as the odometer wheel.
     */
    @Override
    public void onWheelsGroupValuesChanged(LinearLayout wheelLayout, String stringResult) {
        if (wheelLayout == dateView1) {
            datevalue=stringResult;
            addoil_date_value.setText(datevalue);
        }else{
            currentkm=stringResult;
            addoil_inputkm_value.setText(currentkm);
        }
    }

}
