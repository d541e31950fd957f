/*
 * Adds a new inspection record for one car or edits an existing one, depending on the "flag" extra
 * the list screen passes in. onCreate loads the form from either defaults or the extras, then two
 * date wheels and a kilometre wheel feed their picks back through onWheelsGroupValuesChanged into
 * the datevalue1, datevalue2 and currentkm fields. Those fields, the parsed amount and the memo
 * text are what SaveDB or UpdateDB write. After writing the record, both also update the car's
 * stored inspection date and return result code 1 so the caller refreshes.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.sylaria.widget.DateWheelLayout;
import net.sylaria.widget.KMWheelLayout;
import net.sylaria.widget.OnWheelsGroupChangedListener;

public class B07A_AddInspection extends Activity implements OnWheelsGroupChangedListener {
	
	private Z02_GetDb mDb = null;
	private TextView thisTitle;
	/**
	 * 0 means a new record and anything else loads edit data in onCreate, but Right_Title runs
	 * UpdateDB only for exactly 1 and otherwise inserts.
	 */
	private int addtype;
	private String maincarname;
	private EditText purchase_date,valid_date,current_km,amount,memo;
	
	
	private Bundle bundle;
	private int log_id;
	private DateWheelLayout dateView1 = null;
	private DateWheelLayout dateView2 = null;
	private KMWheelLayout kmView1 = null;
	


	/**
	 * cost_amount_str is the last accepted amount, formatted with two decimals; the amount field
	 * falls back to it after bad input, and the zero check before saving parses it.
	 */
	private Float cost_amount;
	private String cost_amount_str;
	
	private String cost_bz4 = null;

	/**
	 * These hold the values actually written to the database; only the setup methods and the wheel
	 * callback change them, and the text fields just mirror them.
	 */
	private String datevalue1 = null;	
	private String datevalue2 = null;	
	private String currentkm = null;

	
	/**
	 * Focus sink: requesting focus here takes focus away from amount and memo, which fires their
	 * focus-loss handlers and closes the keyboard.
	 */
	private LinearLayout llTmp = null;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.addinspection);
			
			purchase_date = (EditText) findViewById(R.id.purchase_date);//日期
			current_km = (EditText) findViewById(R.id.current_km);//公里数
			amount = (EditText) findViewById(R.id.amount); //金额	
			valid_date = (EditText)findViewById(R.id.valid_date);//有效期
			memo = (EditText) findViewById(R.id.memo); 
			
			mDb = Z03_Application.getInstance().mDb;
			
			//可视化左边键
			LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
	        LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
	        
	        llLeft.setVisibility(View.VISIBLE);
	        llRight.setVisibility(View.VISIBLE);
	        
	        llTmp = (LinearLayout) findViewById(R.id.linearLayout_focus);
	        
	      //让程序获得焦点，键盘消失
	        llTmp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View view, boolean hasfocus) {
					if(hasfocus){  
						 //如果获得焦点时 ，就关闭键盘  
		                 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		                 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//输入法管理器
		                 }	
					
				}
				
				
			});
	        
			thisTitle = (TextView) findViewById(R.id.txt_center);
	        //公历日期－新增 or 历史日期－修改
			dateView1 = (DateWheelLayout)findViewById(R.id.dateview1);
			dateView1.addWheelsGroupBtnListener(this);
	        dateView1.setVisibility(View.INVISIBLE);   
	        
	      //日期2
	        dateView2 = (DateWheelLayout)findViewById(R.id.dateview2);
	        dateView2.addWheelsGroupBtnListener(this);
	        dateView2.setVisibility(View.INVISIBLE);   
	        //KM选择
	        kmView1 = (KMWheelLayout)findViewById(R.id.kmview1);
	        kmView1.addWheelsGroupBtnListener(this);
	        kmView1.setVisibility(View.INVISIBLE);   
			
	        // Extras are required; "flag" selects new versus edit and "carname" names the car
	        // every query is keyed on.
	        bundle = this.getIntent().getExtras();// 获取意图里面的数据
	        addtype = bundle.getInt("flag");
	        maincarname = bundle.getString("carname");
			
	        if(addtype == 0){//新增数据
	        	
	        	setNewData();
	        }else{//修改数据
	        	SetUpdateData();
	        }
	        
	        //参数设置
	        TextView distance_unit_string = (TextView) findViewById(R.id.distance_unit);
	        TextView cost_unit_string = (TextView) findViewById(R.id.cost_unit);
	       
	        // GetPara(4) and GetPara(5) are used as indexes into the unit label arrays, so they
	        // must stay within those arrays' bounds.
	        distance_unit_string.setText(getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)]);
	        cost_unit_string.setText(getResources().getStringArray(R.array.cost_unit_surname)[mDb.GetPara(5)]);
	        
	      //监听获得焦点事件,金额
	        amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						dateView1.setVisibility(View.INVISIBLE);			
						dateView2.setVisibility(View.INVISIBLE);	
						kmView1.setVisibility(View.INVISIBLE);						
						// The field is emptied for typing; if it is left empty, FocusAmountEvent
						// puts the previous amount back when focus leaves.
						amount.setText("");
					}else{
						FocusAmountEvent();
					}
				}
			});   
	      //监听获得焦点事件，备注
	        memo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasfocus) {
					if(hasfocus){
						dateView1.setVisibility(View.INVISIBLE);			
						dateView2.setVisibility(View.INVISIBLE);	
						kmView1.setVisibility(View.INVISIBLE);		
					}else{
						// The memo is copied only when focus leaves, so a save must move focus
						// away first, as Right_Title does through llTmp.
						cost_bz4 = memo.getText().toString();
					}				
				}
			});
	        
	    }

	 private void setNewData() {
		 thisTitle.setText(R.string.inspection_newitem);
		 
		 // A new record defaults to the date wheel's current date, and its validity date defaults
		 // to the following day.
		 datevalue1 = dateView1.getDate();// 当前日期date
		//第二个日期设为次日
		datevalue2 = dateView1.getNextDayDate();

		dateView2.setDate(datevalue2);

		// The kilometre value is prefilled from mDb.GetDb(0, maincarname) rather than starting
		// empty.
		currentkm = mDb.GetDb(0,maincarname);//公里数设定
		cost_amount = 0f;//金额
		cost_amount_str = String.format(Locale.US, "%.2f",cost_amount);//设定全局金额变量
		cost_bz4 = null;//备注
		
		purchase_date.setText(datevalue1);
		valid_date.setText(datevalue2);
		current_km.setText(currentkm);		
		amount.setText(cost_amount_str);
		memo.setText(cost_bz4);
		
	}
	 
	 
	 private void SetUpdateData() {
			 //当前是修改数据
			 thisTitle.setText(R.string.inspection_detailitem);//【修改】
			 
			 //获取数据文件
			 log_id = bundle.getInt("log_id"); 
			 
			 // In edit mode every value comes from the extras built by the list screen, where
			 // "cost_bz1" carries the validity date.
			 datevalue1 = bundle.getString("fsrq");
			 cost_amount = bundle.getFloat("cost_amount");	
			 cost_amount_str = String.format(Locale.US, "%.2f",cost_amount);
			 currentkm = bundle.getString("currentkm");
			 datevalue2 = bundle.getString("cost_bz1");
			 cost_bz4 = bundle.getString("cost_bz4");
			 
			 purchase_date.setText(datevalue1);
			 valid_date.setText(datevalue2);
			 current_km.setText(currentkm);		
			 amount.setText(cost_amount_str);
			 memo.setText(cost_bz4);
			
		}
	 
	 /*
	  * 金额输入框失去焦点时检查并格式化金额
	  */
	 public void FocusAmountEvent(){
		 
		 //赋值
		 String get_amount_str = amount.getText().toString();
		 // Only a result of 11 is accepted. For example, "12.5" gives 11, so 12.5 is stored and
		 // "12.50" is shown, while ".5" gives 1 and "1.2.3" gives 2, so the old amount stays.
		 if(Float_check(get_amount_str) > 10) {//格式有效
			cost_amount = Float.valueOf(get_amount_str);
			cost_amount_str = String.format(Locale.US, "%.2f",cost_amount);
		 } 
		 amount.setText(cost_amount_str);

	 }
	 
		public void Left_Title(View view){
		    	
			// Taking focus first hides the keyboard and commits any pending amount or memo edit
			// before the screen closes.
			llTmp.requestFocus();
			dateView1.setVisibility(View.INVISIBLE);
			dateView2.setVisibility(View.INVISIBLE);
			kmView1.setVisibility(View.INVISIBLE);
			finish();//中断页面
		    }

		public void Center_Title(View view){}
		public void Right_Title(View view){
			// Focus moves before saving so the amount and memo focus-loss handlers update
			// cost_amount and cost_bz4 before SaveDB or UpdateDB reads them.
			llTmp.requestFocus();
			dateView1.setVisibility(View.INVISIBLE);
			dateView2.setVisibility(View.INVISIBLE);
			kmView1.setVisibility(View.INVISIBLE);
		    	
			if(addtype == 1){//修改日志 
				UpdateDB();
			}else{//保存日志
				SaveDB();
			}

		}
	 
	 private void SaveDB(){
		 // New records start at "0.00", so an amount must be entered. On zero, nothing is written
		 // and the screen stays open with the field in red.
		 if(Float.valueOf(cost_amount_str) == 0){
			 
			Toast.makeText(this, getResources().getString(R.string.zero_prompt),Toast.LENGTH_SHORT).show();
			amount.requestFocus();//消费金额选中
			amount.setTextColor(Color.RED);
			
		 }else{
			
			
			// The array order must match InsertInspection: purchase date, car, amount, kilometres,
			// validity date, memo.
			mDb.InsertInspection(new Object[]{datevalue1,maincarname, cost_amount,
			currentkm,datevalue2,cost_bz4});
			
			//更新主表的定检字段。 
			String inspec_date = mDb.GetInspectionDate(maincarname);//得到定检时间  表net_forphone_cars
			if(inspec_date == null || inspec_date.equals("")){
				mDb.UpdateInspectionDate(new Object[]{datevalue2,
				maincarname});
			}else{
				// The car keeps the later of its stored and new validity dates, compared as
				// strings with compareTo, so it never moves earlier on insert.
				if(datevalue2.compareTo(inspec_date) > 0){//新数据的日期大
					mDb.UpdateInspectionDate(new Object[]{datevalue2,
					maincarname});	
				}			
			}	
			
			// Result code 1 is what makes the list screen reload its records and countdown.
			setResult(1);
			finish();
		 }
	}
	 private void UpdateDB(){
		//修改数据
			 if(Float.valueOf(cost_amount_str) == 0){
				//金额是否为0
				Toast.makeText(this, getResources().getString(R.string.zero_prompt),Toast.LENGTH_SHORT).show();
				amount.requestFocus();//消费金额选中
				amount.setTextColor(Color.RED);
				
			 }else{
				
				
				// The order here is purchase date, amount, kilometres, validity date, memo, then
				// log_id to pick the row; the car name is not changed.
				mDb.UpdateInspection(new Object[]{datevalue1,
				cost_amount, currentkm,datevalue2,cost_bz4, log_id});
				
				//更新主表的定检字段。 
				String inspec_date = mDb.GetInspectionMaxDate(maincarname);
				mDb.UpdateInspectionDate(new Object[]{inspec_date,
				maincarname});	

				setResult(1);

				finish();
			 }
	 }
	 
	 
	     //小数位数检查
		private int Float_check(String input_string){
			int result=0;
			if(input_string == null || input_string.equals("")){
				return result;
			}else{
				char firString = input_string.charAt(0);//第一个字符
				String dotString = ".";
				
				if(firString == dotString.charAt(0)){
					result = 1;
				}else{					
					int dotconut =0;
					int string_length = input_string.length();
					// Dots are counted only for text longer than two characters, so "5." gives a
					// count of 0 and a result of 11.
					if(string_length > 2){
						for(int t =0; t < string_length; t++){
							char dot = dotString.charAt(0);
							char charcost = input_string.charAt(t);
							if(charcost == dot){
								dotconut ++;
							}								
						}
					}
					if(dotconut > 1){//小数点数大于1
						result = 2;
					}else{
						result = 11;
					}
				}
			}
			return result;
		} 
	 
	
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
	 
	 @Override
	    protected void onPause() {
	        super.onPause();
	        
	    }
	 
	 @Override
	    protected void onRestart() {
	        super.onRestart();
	        
	    }
	 
	 @Override
	    protected void onResume() {
	        super.onResume();
	        
	    }
	 
	 @Override
	    protected void onStart() {
	        super.onStart();
	        
	    }
	 
	 @Override
	    protected void onStop() {
	        super.onStop();
	        
	    }

	
	  /*=======================================================================
		 a.d)日期选择,记录有个时间备注
		 调用日期控件
		 */
	public void onRiqiClicked(View view){	

		
		// Tapping the purchase date toggles dateView1, and any other view toggles dateView2.
		// Opening one wheel hides the others, so at most one shows at a time.
		if(view == purchase_date){
			if(dateView1.getVisibility() == View.INVISIBLE){					
	    		llTmp.requestFocus();	
	    		kmView1.setVisibility(View.INVISIBLE);	
	    		dateView2.setVisibility(View.INVISIBLE);
	        	// The wheel is set to the stored value before it is shown, so it opens on the last
	        	// chosen date.
	        	dateView1.setDate(datevalue1);
	        	dateView1.setVisibility(View.VISIBLE);
			}else{
				dateView1.setVisibility(View.INVISIBLE);			
			}
		}else{
			if(dateView2.getVisibility() == View.INVISIBLE){					
	    		llTmp.requestFocus();	
	    		kmView1.setVisibility(View.INVISIBLE);	
	    		dateView1.setVisibility(View.INVISIBLE);
	        	dateView2.setDate(datevalue2);
	        	dateView2.setVisibility(View.VISIBLE);
			}else{
				dateView2.setVisibility(View.INVISIBLE);			
			}
		}
	}
	
	public void onKMClicked(View view){	
		
		if(kmView1.getVisibility() == View.INVISIBLE){					
    		llTmp.requestFocus();	
    		dateView1.setVisibility(View.INVISIBLE);
    		dateView2.setVisibility(View.INVISIBLE);
        	kmView1.setKM(currentkm);    		
        	kmView1.setVisibility(View.VISIBLE);
		}else{
			kmView1.setVisibility(View.INVISIBLE);			
		}
	
	}
	
	@Override
	public void onWheelsGroupValuesChanged(LinearLayout wheelLayout, String newValue) {
		
		// Any wheel other than the two date wheels is treated as the kilometre wheel.
		if(wheelLayout == dateView1){
			datevalue1 = newValue;
			purchase_date.setText(datevalue1);
		}else if(wheelLayout == dateView2){
			datevalue2 = newValue;
			valid_date.setText(datevalue2);
		}else{
			currentkm = newValue;
			current_km.setText(currentkm);
		}
		
	}
	@Override
	public void onWheelsGroupOKBtnPressed(LinearLayout wheelLayout) {
		// OK only hides the wheel, because each change was already applied by
		// onWheelsGroupValuesChanged.
		wheelLayout.setVisibility(View.INVISIBLE);
	}
}
