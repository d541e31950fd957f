/*
 * Runs a car's fuel, cost, trip and service statistics on a dedicated looper thread and hands the
 * results back to the caller's Handler. The constructor starts the thread and blocks until run()
 * has created MyHandler. calculateForMain() then posts a request that carries the reply Handler.
 * MyHandler runs calculate1, calculate2 and/or calculate3 on the worker thread and posts a HashMap
 * of display strings back, with a what code that identifies the request type. All calculations
 * read the application-wide database object and main car name, and format text with the wrapped
 * context's resources.
 */
package net.sylaria.runningcars;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AssistThreadForActivity implements Runnable
{
	private static final String TAG = "AssistThreadForActivity";
	/**
	 * Internal request codes for the worker; calculateForMain maps the caller's iType (5, 1, 2, 3)
	 * onto these four values, so callers never see them.
	 */
	private static final int MSG_CALCULATE_MAINACT0 = 3;
	private static final int MSG_CALCULATE_MAINACT1 = 4;
	private static final int MSG_CALCULATE_MAINACT2 = 5;
	private static final int MSG_CALCULATE_MAINACT3 = 6;

	private ContextWrapper context = null;
	
	/**
	 * Set by the worker thread inside a synchronized block in run(); the constructor's wait loop
	 * reads it under the same lock, so it is non-null once the constructor returns normally.
	 */
	private Handler msgHandler = null;

	public AssistThreadForActivity(ContextWrapper context)
	{
		this.context = context;

		// 1.0 start the thread, and wait until it has made its handler, so the first request is taken
		(new Thread(this)).start();
		synchronized (this)
		{
			while (msgHandler == null)
			{
				// If the waiting thread is interrupted, the loop exits with msgHandler possibly
				// still null; calculateForMain then returns false instead of posting.
				try { wait(); } catch (InterruptedException e) { break; }
			}
		}
	}

	/**
	 * Builds a request and queues it on the worker; returns false only when the worker's handler
	 * was never created. Any other iType leaves what at 0, which no case in handleMessage matches,
	 * so no reply is posted.
	 */
	public boolean calculateForMain(Handler h, int iType)
	{
		Message msg = new Message();
		switch(iType)
		{
		case 1: // 1 for first fragment
			msg.what = MSG_CALCULATE_MAINACT1;
			break;
		case 2: // 2 for command fragment
			msg.what = MSG_CALCULATE_MAINACT2;
			break;	
		case 3: // 3 for service fragment
			msg.what = MSG_CALCULATE_MAINACT3;
			break;	
		case 5: // 5 for all fregment	
			msg.what = MSG_CALCULATE_MAINACT0;
			break;
		default:
			break;
		}
		// The caller's Handler rides in obj so the worker knows where to send the result map.
		msg.obj = h;

		// 1.1 send msg to thread
		if (msgHandler != null)
		{
			msgHandler.sendMessage(msg);
			return true;
		}
		return false;
	}

	/** Ends the worker thread. A01_Main calls this when it is destroyed. */
	public void quit()
	{
		msgHandler.getLooper().quit();
	}

	@Override
	public void run()
	{
		Looper.prepare();

		synchronized (this)
		{
			// Created after Looper.prepare() so the handler binds to this thread's looper, and
			// notifyAll() releases the constructor waiting on the same monitor.
			msgHandler = new MyHandler(this);
			notifyAll();
		}

		// Blocks here, dispatching requests one at a time, until the looper is quit.
		Looper.loop();
	}
	
	/**
	 * Holds the owner only weakly. The running thread still holds it, so quit() is what ends
	 * the worker thread; should the owner be collected, the next message quits this looper.
	 */
	private static class MyHandler extends Handler
	{
		private final WeakReference<AssistThreadForActivity> synThreadRef;
	
	    public MyHandler(AssistThreadForActivity sf) 
	    {
	    	synThreadRef = new WeakReference<AssistThreadForActivity>(sf);
	    }	
		
		
		@Override
		public void handleMessage(Message msg) 
		{
			// A cleared reference means the owner is gone; the looper stops instead of
			// calculating.
			if (synThreadRef.get() == null)
			{
				Looper.myLooper().quit();
			}	
			else
			{
				switch (msg.what)
				{
				case MSG_CALCULATE_MAINACT0:
				{
					// The combined request runs all three calculations in sequence; their key sets
					// do not overlap, so putAll loses nothing when merging.
					HashMap<String,String> retMap1 = synThreadRef.get().calculate1();
					HashMap<String,String> retMap2 = synThreadRef.get().calculate2();
					HashMap<String,String> retMap3 = synThreadRef.get().calculate3();
				    
				    HashMap<String,String> retMap = new HashMap<String,String>();
				    retMap.putAll(retMap1);
				    retMap.putAll(retMap2);
				    retMap.putAll(retMap3);

					Message msgRet = new Message();
					// Reply what codes mirror the caller's iType: 5 for the combined map, 1–3 for
					// the single ones.
					msgRet.what = 5;		
					msgRet.obj = retMap;
					
					// 1.2 send msg to view
					Handler h = (Handler) msg.obj;
					// Sending through the caller's Handler delivers the map on that handler's
					// thread, normally the UI thread.
					h.sendMessage(msgRet);
					break;
				}	
				
				case MSG_CALCULATE_MAINACT1:
				{
					HashMap<String,String> retMap = synThreadRef.get().calculate1();
					Message msgRet = new Message();
					msgRet.what = 1;
					msgRet.obj = retMap;
					// 1.2 send msg to view
					Handler h = (Handler) msg.obj;
					h.sendMessage(msgRet);

					break;
				}
					
				case MSG_CALCULATE_MAINACT2:
				{
					HashMap<String,String> retMap = synThreadRef.get().calculate2();
					Message msgRet = new Message();
					msgRet.what = 2;
					msgRet.obj = retMap;
					// 1.2 send msg to view
					Handler h = (Handler) msg.obj;
					h.sendMessage(msgRet);
					break;
				}
					
				case MSG_CALCULATE_MAINACT3:
				{
					HashMap<String,String> retMap = synThreadRef.get().calculate3();
					Message msgRet = new Message();
					msgRet.what = 3;
					msgRet.obj = retMap;
					
					// 1.2 send msg to view
					Handler h = (Handler) msg.obj;
					h.sendMessage(msgRet);
					break;
				}

				default:
					break;
				}
			}
		}  // --- end handleMessage ------------------------------------------------------
	
	}

	// Calculate 1,---------------------
	private HashMap<String, String> calculate1()
	{
		// 1.0 Get the Db
		HashMap<String, String> retMap = new HashMap<String, String>();
		// Database and main car name come from the application singleton, not from the context
		// passed in.
		final Z02_GetDb mDb = Z03_Application.getInstance().mDb;
		String strMainCarName = Z03_Application.getInstance().strMainCarName;
		int iAllKm = 0;
		Float fAllFuel = 0.0f;
		Float fAllCost = 0.0f;
		
		// Unit settings are stored as indexes into string-array resources; parameter 4 selects
		// distance, 6 volume and 5 cost.
		String distance_unit = context.getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
		String volume_unit = context.getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)];
		String cost_unit = context.getResources().getStringArray(R.array.cost_unit_symbol)[mDb.GetPara(5)];

		// 2.1 Calculate  strAvgFuel,strAvgFuelUnit,strAllKm,strAllFuel
		String[] first = mDb.GetMaxMinKm(1, strMainCarName);
		String[] last = mDb.GetMaxMinKm(2, strMainCarName);
		
		String strAvgFuel;
		// Element 0 of each lookup is checked for -1 or 0, which the code treats as too few
		// records for an average.
		if (Integer.parseInt(first[0]) == -1 || Integer.parseInt(last[0]) == -1 || Integer.parseInt(last[0]) == 0
				|| Integer.parseInt(first[0]) == 0) // no record or only one record
		{
			strAvgFuel = "---";
		}
		else
		// at least two records
		{
			// Elements 1 of the first and last records bound the range for the sums.
			float oil_sum = mDb.GetSumOilMaxMinKmFull(strMainCarName, first[1], last[1]); // Get sum of oil,sum of cost between the first and last record
			float cost_sum = mDb.GetSumOilCostMaxMinKmFull(strMainCarName, first[1], last[1]);
			// A distance is computed only when the last record's element 2 exceeds the first's.
			// Otherwise iAllKm, fAllFuel and fAllCost stay 0, and both averages show "---".
			if (Integer.parseInt(first[2]) < Integer.parseInt(last[2]))
			{
				iAllKm = Integer.parseInt(last[2]) - Integer.parseInt(first[2]);
				// The last record's element 5 is subtracted from the summed cost.
				fAllCost = cost_sum - Float.parseFloat(last[5]);

				// Parameter 10 chooses which fill-up amounts are excluded from the sum. For
				// example, with habit 1, oil_sum 40 and first[3] 30, fAllFuel is 10. Any value
				// outside 1–3 leaves fAllFuel at 0.
				int refueling_habit_flag = mDb.GetPara(10);
				switch(refueling_habit_flag)
				{
				case 1:
					fAllFuel = oil_sum - Float.parseFloat(first[3]);
					break;
				case 2:
					fAllFuel = oil_sum - Float.parseFloat(last[3]);
					break;
				case 3:
					fAllFuel = Integer.parseInt(first[4]) + oil_sum - Float.parseFloat(last[3]) - Integer.parseInt(last[4]);
					break;
				}
				// Gives consumption per 100 distance units. For example, 10 units over 10000→10500
				// (500) gives 10*100/500 = "2.00".
				float fAvdFuel = fAllFuel * 100 / iAllKm;
				strAvgFuel = String.format("%.2f", fAvdFuel);
			}
			else
			{
				strAvgFuel = "---";
			}
		}

		String strAvgFuelUnit = volume_unit + "/100" + distance_unit;
		String strAllKm = context.getString(R.string.addkm_inputkm) + ":" + iAllKm + distance_unit;
		String strAllFuel = context.getString(R.string.txt_fuel) + ":" + String.format("%.2f", fAllFuel) + volume_unit;

		// 2.2 Calculate  strMohthCost,strLastMonthCost,strMonthcostUnit,strYearCost
		String[] daypoint = mDb.GetDayPoint();
		// The end bound gets the time suffix appended so the whole final day falls within the
		// range; daypoint[1]–[2] bound the month and [3]–[4] the year.
		Float fMonthCost = mDb.GetCostDay(strMainCarName, daypoint[1], daypoint[2]+"23:59:59");
		String strMohthCost = String.format("%.2f", fMonthCost);
		
		String[] datarange = mDb.GetDayPrevMonth();
		// Only the first 10 characters of each previous-month bound are kept before the suffix is
		// added.
		Float fMonthCostLast = mDb.GetCostDay(strMainCarName, datarange[1].substring(0, 10), datarange[2].substring(0, 10)+"23:59:59");
		String strLastMonthCost = context.getString(R.string.prev_month) + ":" + String.format("%.2f", fMonthCostLast) + cost_unit;
		
		Float fYearCost = mDb.GetCostDay(strMainCarName, daypoint[3], daypoint[4]+"23:59:59");
		String strYearCost = context.getString(R.string.current_year) + ":" + String.format("%.2f", fYearCost) + cost_unit;

		// 2.3 Calculate  strAvgCost,strAvgCostUnit,strAllCost,strAllKm2
		String strAvgCost = "---";
		// The guard avoids dividing by zero when no distance was found. For example, cost 300 over
		// 500 gives "0.60".
		if (iAllKm > 0)
			strAvgCost = String.format("%.2f", fAllCost / iAllKm);
		String strAvgCostUnit = cost_unit + "/" + distance_unit;
		String strAllCost = context.getString(R.string.txt_fuel) + ":" + String.format("%.2f", fAllCost) + cost_unit;
		String strAllKm2 = context.getString(R.string.addkm_inputkm) + ":" + iAllKm + distance_unit;

		retMap.put("avg_fuel", strAvgFuel);
		retMap.put("avgfuel_unit", strAvgFuelUnit);
		retMap.put("all_km", strAllKm);
		retMap.put("all_fuel", strAllFuel);

		retMap.put("month_cost", strMohthCost);
		retMap.put("monthcost_unit", cost_unit);
		retMap.put("lastmonth_cost", strLastMonthCost);
		retMap.put("year_cost", strYearCost);
		retMap.put("avg_cost", strAvgCost);
		retMap.put("avgcost_unit", strAvgCostUnit);
		retMap.put("all_cost", strAllCost);
		retMap.put("all_km2", strAllKm2);
		
		return retMap;
	}
	// Calculate 2,---------------------
	private HashMap<String, String> calculate2()
	{
		// 1.0 Init
		HashMap<String, String> retMap = new HashMap<String, String>();
		final Z02_GetDb mDb = Z03_Application.getInstance().mDb;
		String strMainCarName = Z03_Application.getInstance().strMainCarName;
		
		final String distance_unit = context.getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
		String volume_unit = context.getResources().getStringArray(R.array.volume_unit)[mDb.GetPara(6)];
		String cost_unit = context.getResources().getStringArray(R.array.cost_unit_symbol)[mDb.GetPara(5)];

		String tripName;
		String tripCost;
		String tripOil;
		String tripKm;
		
		// tripName,tripKm,tripCost,tripOil
		ArrayList<HashMap<String, Object>> trip_current = mDb.GetTripCurrent(strMainCarName);

		// Only the first row of the current-trip list is used.
		if (trip_current.size() != 0)
		{
			tripName = (String) trip_current.get(0).get("trip_name");

			int trip_bm = (Integer) trip_current.get(0).get("trip_bm");

			Float trip_cost = mDb.GetCostByTrip(trip_bm);
			tripCost = String.format("%.2f", trip_cost);

			String strCurrentKm = mDb.GetDb(0, strMainCarName);
			// The regex strips leading zeros, for example "0012345" becomes "12345" and "000"
			// becomes "0", before parsing.
			int iCurrentKm = Integer.parseInt(strCurrentKm.replaceAll("^([0]*)(\\d+)$", "$2")); // remove "0" from beginning

			int km_start = Integer.parseInt(((String) trip_current.get(0).get("trip_startkm")));

			// A reading at or below the trip's start gives "0" rather than a negative distance.
			// For example, 12500 against a 12000 start gives "500".
			if (iCurrentKm > km_start)
				tripKm = iCurrentKm - km_start + "";
			else
				tripKm = "0";
			
			Float sum_oil_trip = mDb.GetOilByTrip(trip_bm);  
			// The trip's starting fuel is added only when some fuel was logged. The sum goes
			// through String.valueOf, so it is not rounded to two decimals like the other values.
			if ( sum_oil_trip > 0)
			{
				float fTmp;
				fTmp = sum_oil_trip;
				fTmp = fTmp + (Integer) trip_current.get(0).get("trip_startoil");
				tripOil = String.valueOf(fTmp);
			}
			else
				tripOil = "0.00";
		}
		else
		{
			// With no current trip, the name becomes a localized message and every figure becomes
			// "---".
			tripName = context.getString(R.string.nocuract);
			tripKm = "---";
			tripCost = "---";
			tripOil = "---";
		}

		retMap.put("trip_name", tripName);
		retMap.put("trip_km", tripKm);
		retMap.put("trip_cost", tripCost);
		retMap.put("trip_oil", tripOil);
		retMap.put("unit_km", distance_unit);
		retMap.put("unit_cost", cost_unit);
		retMap.put("unit_oil", volume_unit);
		
		return retMap;
	}
	
	// Calculate 3,---------------------
	private HashMap<String, String> calculate3()
	{
		// 1.0 Init
		HashMap<String, String> retMap = new HashMap<String, String>();
		final Z02_GetDb mDb = Z03_Application.getInstance().mDb;
		String strMainCarName = Z03_Application.getInstance().strMainCarName;
		final String distance_unit = context.getResources().getStringArray(R.array.distance_unit)[mDb.GetPara(4)];
		final String day_unit = context.getResources().getString(R.string.day_unit);

		int km_to_maintait = 0;
		int day_to_maintait = 0;
		String strCurrentKm;

		String kmTmpString = "--- ";
		String dateTmpString = "--- ";
		String mindate;
		int minkm;
		String expiredString = "(" + context.getString(R.string.expried) + ")";

		strCurrentKm = mDb.GetDb(0,strMainCarName );
		int iCurrentKm = Integer.parseInt(strCurrentKm.replaceAll("^([0]*)(\\d+)$", "$2")); // remove "0" from beginning

		String[][] distance_strings = mDb.GetDistanceService(strMainCarName);

		// -9 is only a starting value that differs from the first row's id, so the first row
		// always counts as a new group.
		int mtnbmTmp = -9;
		mindate = mDb.GetMinMaintainFirstDate(strMainCarName);
		minkm = mDb.GetMinMaintainFirstKM(strMainCarName);

		// Get the min KM and date
		if (Integer.parseInt(distance_strings[0][0]) == -1 || Integer.parseInt(distance_strings[0][0]) == -2)
		{
			// no maintain count means no any car.
		}
		else
		{
			for (int i = 0; i < distance_strings.length; i++)
			{
				int mtnbm = Integer.parseInt(distance_strings[i][0]);
				// Only the first row of each run of equal ids is compared. Rows are assumed
				// grouped by id, with element 1 a date string and element 2 a km value.
				if (mtnbm != mtnbmTmp) // a new nbm
				{
					// A minkm of zero or less counts as unset, so the first row's km replaces it.
					if (minkm <= 0 || Integer.parseInt(distance_strings[i][2]) < minkm)
						minkm = Integer.parseInt(distance_strings[i][2]);
					// Dates are compared as strings, which orders them correctly only if they
					// share one fixed-width format.
					if (mindate == null || mindate.equals("") || distance_strings[i][1].compareTo(mindate) < 0)
						mindate = distance_strings[i][1];
					mtnbmTmp = mtnbm;
				}
			}
		}

		// Get remain KM 
		if (minkm > 0)
		{
			// For example, a due km of 15000 with the reading at 14200 gives 800. If minkm is
			// unset, the value stays 0 and the text stays "--- ".
			km_to_maintait = minkm - iCurrentKm;
			kmTmpString = km_to_maintait + "";
		}

		// Get remain day
		if (! mindate.equals(""))
		{
			Date currentdate = new Date(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance()
					.get(Calendar.DAY_OF_MONTH));
			// The millisecond difference is divided by 86,400,000 and truncated toward zero by the
			// int cast, so a partial day counts as none.
			day_to_maintait = (int) ((Z01_Common.StringToDate(mindate).getTime() - currentdate.getTime()) / (24 * 60 * 60 * 1000));

			dateTmpString = day_to_maintait + "";
		}

		// A negative remainder marks the item expired: the _valid flag becomes "0" and the
		// localized expired suffix is appended. Zero still counts as valid.
		if (km_to_maintait < 0)
		{
			retMap.put("service_km_valid", "0");
			retMap.put("service_km", kmTmpString + distance_unit + expiredString);
		}
		else
		{
			retMap.put("service_km_valid", "1");
			retMap.put("service_km", kmTmpString + distance_unit);
		}

		if (day_to_maintait < 0)
		{
			retMap.put("service_day_valid", "0");
			retMap.put("service_day", dateTmpString + day_unit + expiredString);
		}
		else
		{
			retMap.put("service_day_valid", "1");
			retMap.put("service_day", dateTmpString + day_unit);
		}

		// Get remain day of insurance,inspection,
		Date insure_date_end = null;
		Date inspect_date_end = null;

		// get the car info
		String[] carattr = Z03_Application.getInstance().mDb.GetCarBaseAttr(Z03_Application.getInstance().strMainCarName);
		// Insurance and inspection end dates are read only when element 0 is "1". Empty strings
		// leave the dates null, which yields "---" with a valid flag.
		if (carattr[0].equals("1")) // valid car
		{
			if (! carattr[3].equals(""))
				insure_date_end = Z01_Common.StringToDate(carattr[3]);
			if (! carattr[4].equals(""))
				inspect_date_end = Z01_Common.StringToDate(carattr[4]);
		}

		Date currentdate = new Date(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(
				Calendar.DAY_OF_MONTH));

		if (insure_date_end != null)
		{
			int iDayInsurance = (int) ((insure_date_end.getTime() - currentdate.getTime()) / (24 * 60 * 60 * 1000));
			if (iDayInsurance < 0)
			{
				retMap.put("insurance_day_valid", "0");
				retMap.put("insurance_day", iDayInsurance + day_unit + expiredString);
			}
			else
			{
				retMap.put("insurance_day_valid", "1");
				retMap.put("insurance_day", iDayInsurance + day_unit);
			}
		}
		else
		{
			retMap.put("insurance_day_valid", "1");
			retMap.put("insurance_day", "---" + day_unit);
		}

		if (inspect_date_end != null)
		{
			int iDayInspection = (int) ((inspect_date_end.getTime() - currentdate.getTime()) / (24 * 60 * 60 * 1000));
			if (iDayInspection < 0)
			{
				// These keys start with a capital I, unlike the others, so consumers must match
				// that spelling exactly.
				retMap.put("Inspection_day_valid", "0");
				retMap.put("Inspection_day", iDayInspection + day_unit + expiredString);
			}
			else
			{
				retMap.put("Inspection_day_valid", "1");
				retMap.put("Inspection_day", iDayInspection + day_unit);
			}
		}
		else
		{
			retMap.put("Inspection_day_valid", "1");
			retMap.put("Inspection_day", "---" + day_unit);
		}

		return retMap;
	} // --- end calculte 3 ------------------------------------------------------
}
