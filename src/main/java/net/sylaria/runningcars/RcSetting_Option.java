/*
 * Shows and edits the app's option settings: distance, currency and volume units, a refuelling
 * habit and a price flag, all held as numbered parameters in the shared database object, plus an
 * auto-backup switch and kept-file count held in the "Running Cars" preferences. onCreate reads
 * every value once and shows its label. Each row's click handler then either toggles a value in
 * place or opens a single-choice dialog. All dialogs share one listener, which uses the
 * select_type set just before the dialog opens to decide which value, store and label the picked
 * index updates. Every change is written back at once, so there is no save step.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RcSetting_Option extends Activity{
	private Z02_GetDb mDb = null;
	private TextView unit_km_value = null, unit_curr_value = null,
	 		 		 unit_vol_value = null, unit_oil_value = null, 
	 		 		 autobak_count_value = null;
	private CheckBox unit_price_value = null, autobak_value = null;
	private Dialog dDialog = null;
	/**
	 * Cached parameter values: unit1, unit2 and unit3 are 0-based indexes into their label arrays,
	 * unit8 is 1-based, and unit4 is 1 when the price box is checked; the handlers keep these
	 * current so each dialog opens with the present choice marked.
	 */
	private int unit1, unit2, unit3, unit4, unit8;
	private String[] distance_unit, distance_unit2, curency_unit_name, 
	 				 curency_unit_symbol, volume_unit, volume_unit2,
	 				 refueling_habit, autobak_count_array;
	ArrayList<HashMap<String, Object>> unit;
	/**
	 * select_type picks the branch in option_select (1 distance, 2 currency, 3 volume, 4
	 * refuelling, 5 backup count); bakfile_count is the 0-based index of the kept-file choice as
	 * stored in preferences.
	 */
	private int select_type, bakfile_count;
	private SharedPreferences setting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_option);
		
		LinearLayout llLeft = (LinearLayout)findViewById(R.id.left); 
		LinearLayout llRight = (LinearLayout)findViewById(R.id.right); 
		llLeft.setVisibility(View.VISIBLE); 
		llRight.setVisibility(View.INVISIBLE);
		
		TextView textView = (TextView)findViewById(R.id.txt_center); 
        textView.setText(R.string.txt_52);
        
        unit_km_value = (TextView)findViewById(R.id.unit_km_value);
        unit_curr_value = (TextView)findViewById(R.id.unit_curr_value);
        unit_vol_value = (TextView)findViewById(R.id.unit_vol_value);
        unit_oil_value = (TextView)findViewById(R.id.unit_oil_value);
        autobak_count_value = (TextView)findViewById(R.id.autobak_count_value);
        unit_price_value = (CheckBox)findViewById(R.id.unit_price_value);
        autobak_value = (CheckBox)findViewById(R.id.autobak_value);
        
        mDb = Z03_Application.getInstance().mDb;
        dDialog = null;
        distance_unit = this.getResources().getStringArray(R.array.distance_unit);
        distance_unit2 = this.getResources().getStringArray(R.array.distance_unit2);
        curency_unit_name = this.getResources().getStringArray(R.array.cost_unit_name);
        curency_unit_symbol = this.getResources().getStringArray(R.array.cost_unit_symbol);
        volume_unit = this.getResources().getStringArray(R.array.volume_unit);
        volume_unit2 = this.getResources().getStringArray(R.array.volume_unit2);
        // 加油习惯
        refueling_habit = this.getResources().getStringArray(R.array.button_set);
        autobak_count_array = this.getResources().getStringArray(R.array.autobak_count_array2);
        
        // 从资料库中读取 单位资讯
        unit1 = mDb.GetPara(4);
        unit2 = mDb.GetPara(5);
        unit3 = mDb.GetPara(6);
        unit4 = mDb.GetPara(11);
        unit8 = mDb.GetPara(10);
        
        // 设置显示内容
        unit_km_value.setText(distance_unit[unit1]);
        // Stored values index straight into the label arrays, so each must lie within its array's
        // range; for example currency value 0 shows curency_unit_symbol[0].
        unit_curr_value.setText(curency_unit_symbol[unit2]);
        unit_vol_value.setText(volume_unit[unit3]);
        // A stored habit of 1 shows refueling_habit[0], and a stored 3 shows refueling_habit[2].
        unit_oil_value.setText(refueling_habit[unit8-1]); // 加油习惯从 1 开始
        // Only 1 means checked; any other value, including 0, leaves the box unchecked.
        if(unit4 == 1) unit_price_value.setChecked(true); 
        else unit_price_value.setChecked(false);
        
        // 取 自动备份开关 与 保留档数 
        setting = getSharedPreferences("Running Cars", 0);
		String temp = setting.getString("Autobak Switch", "1"); // 预设 开启
		// Only the exact string "0" means off, so a missing key or any other value shows the box
		// checked.
		if(temp.equals("0")) autobak_value.setChecked(false);
		else autobak_value.setChecked(true);
		String Strtemp_count = setting.getString("Autobak Count", "2"); // 预设 为第三项
		// The count is stored as a decimal string holding a 0-based index; the default "2" selects
		// autobak_count_array[2], and a non-numeric value makes parseInt throw
		// NumberFormatException.
		bakfile_count = Integer.parseInt(Strtemp_count);
		autobak_count_value.setText(autobak_count_array[bakfile_count]);	
	}
	
	/**
     * 选择对话框的结果: 距离单位、货币、容量、加油习惯、备份档数
     */
	DialogInterface.OnClickListener option_select = new DialogInterface.OnClickListener(){

		// which is the 0-based row tapped, and select_type decides which setting it belongs to.
		// The dialog is dismissed first, then the cached field, the store and the on-screen label
		// are updated together so they stay in step.
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			switch(select_type){
			// km
			case 1: unit1 = which;
					// The array carries the new value first and the parameter number second, the
					// same number GetPara read in onCreate.
					mDb.UpdateParameterTable(new Object[]{unit1, 4}); //更新
					unit_km_value.setText(distance_unit[unit1]);
					break;
			// curr
			case 2: unit2 = which;
					mDb.UpdateParameterTable(new Object[]{unit2, 5}); //更新
					unit_curr_value.setText(curency_unit_symbol[unit2]);
					break;
			// vol
			case 3: unit3 = which;
					mDb.UpdateParameterTable(new Object[]{unit3, 6}); //更新
					unit_vol_value.setText(volume_unit[unit3]);
					break;
			// oil
			case 4: unit8 = which+1; 
					mDb.UpdateParameterTable(new Object[]{unit8, 10}); //更新
					unit_oil_value.setText(refueling_habit[unit8-1]);
					break;
			// autobak_count
			case 5: autobak_count_value.setText(autobak_count_array[which]);
					bakfile_count = which;
					setting.edit().putString("Autobak Count", String.valueOf(bakfile_count)).commit();
					break;
			}	
		}
	};
	
	/**
	 * Opens the distance picker with unit1 pre-selected. Each row joins distance_unit2 and
	 * distance_unit at the same index, so the two arrays must be the same length.
	 */
	public void Unit_Km_Click(View view){
		select_type = 1;
	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_prompt)
        		 + getResources().getString(R.string.unit_km_name));
        String[] distance = new String[distance_unit.length];
	   	for (int i=0 ; i<distance_unit.length; i++)
	   		distance[i] = distance_unit2[i] + " - " + distance_unit[i];
	    builder.setSingleChoiceItems(distance, unit1, option_select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dDialog = builder.create();
        dDialog.show();
	}
	
	/**
	 * Same pattern as the distance picker, showing the symbol and then the name of each currency,
	 * with unit2 pre-selected.
	 */
	public void Unit_Curr_Click(View view){
		select_type = 2;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_prompt)
        		+ getResources().getString(R.string.unit_curr_name));
       	String[] curency = new String[curency_unit_symbol.length];
       	for(int i = 0; i < curency_unit_symbol.length; i++)
       		curency[i] = curency_unit_symbol[i] + " - " + curency_unit_name[i];
        builder.setSingleChoiceItems(curency, unit2, option_select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dDialog = builder.create();
        dDialog.show();
	}
	
	/**
	 * Volume picker built like the distance one from volume_unit2 and volume_unit, with unit3
	 * pre-selected.
	 */
	public void Unit_Vol_Click(View view){
		select_type = 3;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_prompt)
        		 + getResources().getString(R.string.unit_vol_name));
        String[] volume = new String[volume_unit.length];
	   	for (int i=0 ; i<volume_unit.length; i++)
	   		volume[i] = volume_unit2[i] + " - " + volume_unit[i];
        builder.setSingleChoiceItems(volume, unit3, option_select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {	
                dialog.dismiss();
            }
        });
        dDialog = builder.create();
        dDialog.show();
	}
	
	/**
	 * Lists refueling_habit as is; unit8 - 1 turns the 1-based stored value into the 0-based row
	 * to check.
	 */
	public void Unit_Oil_Click(View view){
		select_type = 4;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_prompt)
        		+ getResources().getString(R.string.unit_oil_name));
        builder.setSingleChoiceItems(refueling_habit, unit8-1, option_select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dDialog = builder.create();
        dDialog.show();
	}
	
	/**
	 * Toggles the price flag between 1 and 0 without a dialog, keeping the field, the checkbox and
	 * parameter 11 in step.
	 */
	public void Unit_Price_Click(View view){
		if(unit4 == 1){
			unit4 = 0;
			unit_price_value.setChecked(false);
		}
		else{
			unit4 = 1;
			unit_price_value.setChecked(true);
		} 
		mDb.UpdateParameterTable(new Object[]{unit4, 11}); //更新
	}
	
	/**
	 * The new state comes from the stored preference rather than the checkbox. An absent key reads
	 * as "", which is not "0", so it counts as on and is switched off, matching onCreate's default
	 * of on.
	 */
	public void Autobak_Switch_Click(View view){
		String temp = setting.getString("Autobak Switch", "");
		if(temp.equals("0")){
			// 关->开
			autobak_value.setChecked(true);
			setting.edit().putString("Autobak Switch", "1").commit();
		}
		else{
			// 开->关
			autobak_value.setChecked(false);
			setting.edit().putString("Autobak Switch", "0").commit();
		}
	}
	
	/**
	 * The dialog lists autobak_count_array, while the row label comes from autobak_count_array2 at
	 * the same index, so the two arrays must line up entry for entry. The local array shadows the
	 * field of the same name only inside this method.
	 */
	public void Autobak_Count_Click(View view){
		select_type = 5;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_prompt));
        String[] autobak_count_array = this.getResources().getStringArray(R.array.autobak_count_array);
        builder.setSingleChoiceItems(autobak_count_array, bakfile_count, option_select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dDialog = builder.create();
        dDialog.show();
	}
	
	/**
	 * The back button in the title bar closes the screen; every change was already saved when it
	 * was made.
	 */
	public void Left_Title(View view){
		finish();
	}
	
	public void Center_Title(View view){
		
	}
	
	public void Right_Title(View view){
		
	}
	
	 /**
	  * A dialog still showing when the activity goes away is dismissed so its window is not left
	  * attached to a destroyed activity.
	  */
	 @Override
	protected void onDestroy()  { 
		super.onDestroy();
		if (dDialog!= null && dDialog.isShowing()) {
			dDialog.dismiss();
			dDialog = null;
		}
	}  
}
