/*
 * Imports expense and refuel records from CSV files into the database for one chosen car. The user
 * picks the files (requests 1 and 2), a character set, and a car (request 3). Right_Title then
 * parses each file and checks its header. It maps every row's old type name to a new code through
 * mDb.GetName, and chains to the cost-type screen (6) and the fuel-type screen (7). processData
 * writes the rows, and reportResult shows the counts and closes the screen. Parsed rows and
 * mappings are cached in fields and cleared when a file or the character set changes. Only the
 * paths, the car and the character-set index survive recreation.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class RcSetting_Import2 extends Activity {
	private Z02_GetDb mDb;
	private TextView tvExpenseFile;
	private TextView tvRefuleFile;
	private TextView tvCharacterSet;
	private TextView tvCarName;

	private ImageView imageViewCancelExpense;
	private ImageView imageViewCancelRefule;

	/**
	 * Display labels for the charset dialog; entry i pairs with arrayCharacterSetsAlias[i], the
	 * charset name handed to GetCSVFileData, so both arrays must keep the same length and order.
	 */
	private static String[] arrayCharacterSets = { "简体中文(GBK)", "繁体中文(Big5)",
			"Unicode(UTF-8)" };

	private static String[] arrayCharacterSetsAlias = { "GBK", "Big5", "UTF-8" };

	private String strExpenseFileName = null;
	private String strRefuelFileName = null;

	/**
	 * Indexes both charset arrays; the default 0 picks the first pair.
	 */
	private int iCharacterSetXHSelected = 0;

	private String strCarName = null;

	/**
	 * Rows after the header is removed; null means not parsed yet or invalidated, and Right_Title
	 * re-parses only when it is null and a path is set.
	 */
	private ArrayList<String[]> expenseData = null;
	private ArrayList<String[]> refuelData = null;
	
    // 0 旧车油名称，1新车油编码
	private String[][] expenseTypes = null;
	/**
	 * Column i of each mapping row belongs to data row i, and processData relies on that to pick
	 * the code for each row.
	 */
	private String[][] fuelTypes= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored here, before the views are filled, so the labels below show the saved files,
		// car and charset.
		if (savedInstanceState != null) {
			// Recover saved state
			strExpenseFileName = savedInstanceState
					.getString("strExpenseFileName");
			strRefuelFileName = savedInstanceState
					.getString("strRefuelFileName");
			strCarName = savedInstanceState.getString("strCarName");
			iCharacterSetXHSelected = savedInstanceState
					.getInt("iCharacterSetXHSelected");
		}

		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.importdata2);

		LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
		LinearLayout llRight = (LinearLayout) findViewById(R.id.right);

		llLeft.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);

		TextView tvCenter = (TextView) findViewById(R.id.txt_center);
		tvCenter.setText(R.string.txt_import_1);

		imageViewCancelExpense = (ImageView) findViewById(R.id.canceleexpensefile);
		imageViewCancelRefule = (ImageView) findViewById(R.id.cancelrefuelfile);

		tvExpenseFile = (TextView) findViewById(R.id.import_file_expense);
		tvRefuleFile = (TextView) findViewById(R.id.import_file_refuel);
		tvCharacterSet = (TextView) findViewById(R.id.import_file_character);
		tvCarName = (TextView) findViewById(R.id.import_car);

		/* 自定义数据，提示 */
		TextView tvDataFrom = (TextView) findViewById(R.id.txt_prompt1);
		tvDataFrom.setText(getResources().getString(R.string.txt_import_4)
				+ getResources().getString(R.string.import_bear_ver));

		imageViewCancelExpense.setVisibility(View.INVISIBLE);
		imageViewCancelRefule.setVisibility(View.INVISIBLE);

		// Only the file name is shown; the full path stays in the field for parsing and for the
		// picker's start folder.
		if (strExpenseFileName != null) {
			File fileExpense = new File(strExpenseFileName);
			tvExpenseFile.setText(fileExpense.getName());
			imageViewCancelExpense.setVisibility(View.VISIBLE);
		} else {
			tvExpenseFile.setText(null);
		}

		if (strRefuelFileName != null) {
			File fileRefule = new File(strRefuelFileName);
			tvRefuleFile.setText(fileRefule.getName());
			imageViewCancelRefule.setVisibility(View.VISIBLE);
		} else {
			tvRefuleFile.setText(null);
		}

		tvCharacterSet.setText(arrayCharacterSets[iCharacterSetXHSelected]);

		tvCarName.setText(strCarName);

		mDb = Z03_Application.getInstance().mDb;
	}

	/* 选择开车费用文件和加油文件 */
	public void onSelectFileClicked(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("filetype", ".csv");

		// Any view other than the expense label is treated as the refuel picker; request code 1 or
		// 2 tells onActivityResult which path to update, and initdirectory opens the picker in the
		// folder of the file chosen before.
		if (view == tvExpenseFile) {
			if (strExpenseFileName != null) {
				File fileExpense = new File(strExpenseFileName);
				bundle.putString("initdirectory", fileExpense.getParent());
			}
			intent.putExtras(bundle);
			intent.setClass(RcSetting_Import2.this, RcSelectFile.class);
			startActivityForResult(intent, 1);
		} else {
			if (strRefuelFileName != null) {
				File fileRefule = new File(strRefuelFileName);
				bundle.putString("initdirectory", fileRefule.getParent());
			}
			intent.putExtras(bundle);
			intent.setClass(RcSetting_Import2.this, RcSelectFile.class);
			startActivityForResult(intent, 2);
		}
	}

	/* 取消开车费用文件或加油文件 */
	public void onCancelFileClicked(View view) {
		// Hides the tapped cancel icon itself and drops path, label and cached rows, so
		// Right_Title skips that file.
		view.setVisibility(View.INVISIBLE);
		if (view == imageViewCancelExpense) {
			strExpenseFileName = null;
			tvExpenseFile.setText(null);
			expenseData = null;
		} else {
			strRefuelFileName = null;
			tvRefuleFile.setText(null);
			refuelData = null;
		}
	}

	/* 选择文件编码 */
	public void onSelectCharacterClicked(View view) {
		// The current index preselects the entry; lsnCharacterSetSelect applies the choice.
		AlertDialog.Builder ab = new AlertDialog.Builder(RcSetting_Import2.this);
		ab.setTitle(getResources().getString(R.string.txt_import_9));
		ab.setSingleChoiceItems((CharSequence[]) arrayCharacterSets,
				iCharacterSetXHSelected, lsnCharacterSetSelect);
		ab.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		ab.show();

	}

	/* 选择汽车 */
	public void onSelectCarClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(RcSetting_Import2.this, RcSelectCar.class);
		startActivityForResult(intent, 3);
	}

	/**
	 * Leaves without importing.
	 */
	public void Left_Title(View view) {
		RcSetting_Import2.this.finish();
		return;
	}

	public void Center_Title(View view) {
		return;
	}

	public void Right_Title(View view) {
		// At least one file and a car are required before anything is parsed.
		if (strExpenseFileName == null && strRefuelFileName == null) {
			Toast
					.makeText(
							this,
							getResources().getString(R.string.txt_import_10),
							Toast.LENGTH_SHORT).show();
			return;
		}
		if (strCarName == null) {
			Toast
					.makeText(
							this,
							getResources().getString(R.string.txt_import_11),
							Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Skipped when rows are already cached, so a second tap reuses the rows and any codes
		// edited on the mapping screen.
		if (expenseData == null && strExpenseFileName != null) { //开车费用CSV文件转换为数组
			expenseData = Z01_Common.GetCSVFileData(strExpenseFileName,
					arrayCharacterSetsAlias[iCharacterSetXHSelected]);
			// A header that does not match resets the rows to null and stops the whole import,
			// even if the other file is valid.
			if (expenseData.size() == 0 || !isValidExpenseData(expenseData.get(0))) {
				Toast.makeText(this,
						getResources().getString(R.string.txt_import_12),
						Toast.LENGTH_SHORT).show();
				expenseData = null;
				return;
			}
			expenseData.remove(0); //去除第一行，即标题行)
			if (expenseData.size() > 0) { //从全部开车费用记录中读取出 费用类型（字段2)
				// One mapping column per data row, not per distinct type: rows typed A, B, A give
				// three entries A, B, A.
				expenseTypes = new String[2][expenseData.size()];
				// The loop treats types[1] as names to match and types[0] as the code to copy; an
				// unmatched name keeps the default "6".
				String[][] types = mDb.GetName(3);
				for (int i = 0; i < expenseTypes[0].length; i++) {
					// Every data row needs at least three cells for this lookup.
					String oldTmp = expenseData.get(i)[2].trim();
					expenseTypes[0][i] = oldTmp ;
					expenseTypes[1][i] = "6"; //新费用类型编码缺省为6
					for (int j = 0; j< types[1].length; j++) {
						if (oldTmp.equals(types[1][j])) {
							expenseTypes[1][i] = types[0][j];
							break;
						}
					}
				}
			}
			
		}
		if (refuelData == null && strRefuelFileName != null) {
			refuelData = Z01_Common.GetCSVFileData(strRefuelFileName,
					arrayCharacterSetsAlias[iCharacterSetXHSelected]);
			if (refuelData.size() == 0 || !isValidRefuelData(refuelData.get(0))) {
				Toast.makeText(this,
						getResources().getString(R.string.txt_import_13),
						Toast.LENGTH_SHORT).show();
				refuelData = null;
				return;
			}
			refuelData.remove(0); //去除第一行，即标题行)
			// Same mapping for fuel, taken from column 7 and defaulting to "1" when no name in
			// GetName(2) matches.
			if (refuelData.size() > 0) { //从全部加油记录中读取出 燃油类型（字段7)
				fuelTypes = new String[2][refuelData.size()];
				String[][] types = mDb.GetName(2);
				for (int i = 0; i < fuelTypes[0].length; i++) {
					String oldTmp = refuelData.get(i)[7].trim();
					fuelTypes[0][i] = oldTmp ;
					fuelTypes[1][i] = "1"; //新燃油类型编码缺省为1
					for (int j = 0; j< types[1].length; j++) {
						if (oldTmp.equals(types[1][j])) {
							fuelTypes[1][i] = types[0][j];
							break;
						}
					}
				}
			}
		}
		// Expense mapping goes first; its result starts the fuel mapping if refuel rows exist. If
		// both files held only a header, 0 and 0 are reported without writing.
		if (expenseData != null && expenseData.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("oldtype", expenseTypes[0]);
			bundle.putStringArray("newbm", expenseTypes[1]);
			intent.putExtras(bundle);
			intent.setClass(RcSetting_Import2.this, RcSelectCostType.class);
			startActivityForResult(intent, 6);
		} else if (refuelData != null && refuelData.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArray("oldtype", fuelTypes[0]);
			bundle.putStringArray("newbm", fuelTypes[1]);
			intent.putExtras(bundle);
			intent.setClass(RcSetting_Import2.this, RcSelectFuelType.class);
			startActivityForResult(intent, 7);
		} else {
			reportResult(0,0);
		}
	}
	
	public void processData() {
		int expenseCount = 0; // 实际导入的开车费用记录数
		int  refuelCount = 0; // 实际导入的加油记录数
		
		// One value for the car, parsed to int for every row, so all imported records share it.
		String actBm = mDb.GetMinTripBm(strCarName);
		if (expenseData != null) {
			for (int i = 0; i < expenseData.size(); i++) {
				// Column 0 needs at least 10 characters and column 1 at least 8, or substring
				// throws; the result joins them with a space into 19 characters.
				String datevalue = expenseData.get(i)[0].trim().substring(0,10) + " " + expenseData.get(i)[1]
						.trim().substring(0, 8);
				String strComment = "";
				// The comment column is optional in data rows even though the header must have
				// five columns.
				if (expenseData.get(i).length >= 5)
				    strComment = expenseData.get(i)[4];

				// Type code comes from the mapping at the same index i and the amount from column
				// 3; only a returned id above 0 counts as imported.
				int newlog_id = mDb
				.InsertExpense(new Object[] {
						datevalue,
						strCarName,
						Integer.parseInt(expenseTypes[1][i]),
						Float.parseFloat(expenseData.get(i)[3].trim()),
						Integer.parseInt(actBm),
						strComment });
				
				if (newlog_id > 0) expenseCount ++;
			}
		}

		if (refuelData != null) {
			for (int i = 0; i < refuelData.size(); i++) {
				String datevalue = refuelData.get(i)[0].trim().substring(0,10) + " "
						+ refuelData.get(i)[1].trim().substring(0, 8);
				// Column 4 is the total cost and column 3 the unit price.
				float cost_amount = (Float.parseFloat(refuelData.get(i)[4].trim()));
				
				float oil_price = (Float.parseFloat(refuelData.get(i)[3].trim()));
				
				// The quantity is derived: a cost of 300 at a price of 7.5 gives 40; a zero price
				// gives Infinity or NaN in float arithmetic rather than an exception.
				float oil_amount = cost_amount / oil_price;
				
				String strComment = "";
				if (refuelData.get(i).length >= 9)
				    strComment = refuelData.get(i)[8];
				
				// Column 2 is parsed as an int, and the mapped fuel code comes from the same index
				// i.
				boolean result_insert = mDb
						.InsertOil(new Object[] {
								datevalue,
								strCarName,
								cost_amount,
								Integer.parseInt(refuelData.get(i)[2].trim()),
								0,
								Integer.parseInt(actBm),
								Integer.parseInt(fuelTypes[1][i]), oil_amount, oil_price, strComment,
								"1", "1" });
				
				if (result_insert) refuelCount ++;
			}
		}
		reportResult(expenseCount,refuelCount);
	}
	
	/**
	 * The dialog's button finishes the activity, so the screen closes after every import,
	 * including one that wrote nothing.
	 */
	public void reportResult(int expenseCount, int refuelCount) {
		AlertDialog.Builder ab = new AlertDialog.Builder(RcSetting_Import2.this);
		ab.setTitle(getResources().getString(R.string.txt_import_16));

		ab.setMessage(getResources().getString(R.string.txt_import_17)
				+ expenseCount + ".\n"
				+ getResources().getString(R.string.txt_import_18)
				+ refuelCount + ".");
		ab.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RcSetting_Import2.this.finish();
						return;
					}
				});

		ab.show();
	}
	
	DialogInterface.OnClickListener lsnCharacterSetSelect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Only a changed choice clears the cached rows, since they were decoded with the old
			// charset; picking the same entry keeps them.
			if (iCharacterSetXHSelected != which) {
				iCharacterSetXHSelected = which;
				tvCharacterSet.setText(arrayCharacterSets[iCharacterSetXHSelected]);
				expenseData = null;
				refuelData = null;
			}
		}
	};
	
	/**
	 * Header cells must equal these names exactly and in order, without trimming, so a stray space
	 * fails the check.
	 */
	Boolean isValidExpenseData(String[] strsColNames) {
		if (strsColNames.length < 5)
			return false;
		if (!strsColNames[0].equals("日期"))
			return false;
		if (!strsColNames[1].equals("时间"))
			return false;
		if (!strsColNames[2].equals("类型"))
			return false;
		if (!strsColNames[3].equals("费用"))
			return false;
		if (!strsColNames[4].equals("备注"))
			return false;
		return true;
	}

	/**
	 * Needs nine columns; columns 5 and 6 are not checked.
	 */
	Boolean isValidRefuelData(String[] strsColNames) {
		if (strsColNames.length < 9)
			return false;
		if (!strsColNames[0].equals("日期"))
			return false;
		if (!strsColNames[1].equals("时间"))
			return false;
		if (!strsColNames[2].equals("里程"))
			return false;
		if (!strsColNames[3].equals("油价"))
			return false;
		if (!strsColNames[4].equals("费用"))
			return false;
		if (!strsColNames[7].equals("燃油类型"))
			return false;
		if (!strsColNames[8].equals("备注"))
			return false;
		return true;
	}

	@Override
	protected void onActivityResult(int requestcode, int resultCode, Intent dataintent) {
		// A result other than RESULT_OK leaves all state unchanged.
		switch(requestcode) {
		case 1:
			/* 处理选择开车费用文件结果 */
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = dataintent.getExtras();
				// Choosing the same path again keeps the cached rows; only a different path forces
				// a new parse.
				if (strExpenseFileName == null || !bundle.getString("filename").equals(strExpenseFileName)) {
					strExpenseFileName = bundle.getString("filename");
					File fileExpense = new File(strExpenseFileName);
					tvExpenseFile.setText(fileExpense.getName());
					/* 数据如有修改，须重新转换字符串数组 */
					imageViewCancelExpense.setVisibility(View.VISIBLE);
					expenseData = null;
				}
			}
			break;
		case 2:
			/* 处理选择加油文件结果 */
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = dataintent.getExtras();
				if (strRefuelFileName == null || !bundle.getString("filename").equals(strRefuelFileName)) {
					strRefuelFileName = bundle.getString("filename");
					File fileRefuel = new File(strRefuelFileName);
					tvRefuleFile.setText(fileRefuel.getName());
					/* 数据如有修改，须重新转换字符串数组 */
					imageViewCancelRefule.setVisibility(View.VISIBLE);
					refuelData = null;						
				}
			}
			break;
		case 3:
			/* 处理选择车辆结果 */
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = dataintent.getExtras();
				strCarName = bundle.getString("carname");
				tvCarName.setText(strCarName);
			}
			break;
		case 6:
			/* 处理选择新费用类型新编码结果。*/
			// A recreated screen has no mappings: the choice is dropped, and the next Right_Title
			// reads the files again.
			if (resultCode == Activity.RESULT_OK && expenseTypes != null) {
				Bundle bundle = dataintent.getExtras();
				String[] newBm = bundle.getStringArray("newbm");
				/* 将新码保存到全局变量中 */
				for (int i = 0; i < newBm.length; i++) {
					expenseTypes[1][i] = newBm[i];
				}
				if (refuelData != null && refuelData.size() > 0) {
					Intent intent = new Intent();
					Bundle bItem = new Bundle();
					bItem.putStringArray("oldtype", fuelTypes[0]);
					bItem.putStringArray("newbm", fuelTypes[1]);
					intent.putExtras(bItem);
					intent.setClass(RcSetting_Import2.this,
							RcSelectFuelType.class);
					startActivityForResult(intent, 7);
				} else {
					processData();
				}
			}
			break;
		case 7:
			/* 处理选择新油类型新编码结果。*/
			if (resultCode == Activity.RESULT_OK && fuelTypes != null) {
				Bundle bundle = dataintent.getExtras();
				String[] newBm = bundle.getStringArray("newbm");
				/* 将新码保存到全局变量中 */
				for (int i = 0; i < newBm.length; i++) {
					fuelTypes[1][i] = newBm[i];
				}
				// Reached only after both mappings are settled, whether or not the expense step
				// ran first.
				processData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Saves the current state of the UI before the activity is destroyed by the
	 * OS.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only these four values are saved; the rows and mappings are rebuilt by the next
		// Right_Title.
		savedInstanceState.putString("strExpenseFileName", strExpenseFileName);
		savedInstanceState.putString("strRefuelFileName", strRefuelFileName);
		savedInstanceState.putInt("iCharacterSetXHSelected", iCharacterSetXHSelected );
		savedInstanceState.putString("strCarName", strCarName);
		super.onSaveInstanceState(savedInstanceState);
	}

	/* 恢复状态 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate has filled the labels, so it sets the same four fields again without
		// touching the views.
		super.onRestoreInstanceState(savedInstanceState);
		strExpenseFileName = savedInstanceState
				.getString("strExpenseFileName");
		strRefuelFileName = savedInstanceState
				.getString("strRefuelFileName");
		strCarName = savedInstanceState.getString("strCarName");
		iCharacterSetXHSelected = savedInstanceState
				.getInt("iCharacterSetXHSelected");
	}
}
