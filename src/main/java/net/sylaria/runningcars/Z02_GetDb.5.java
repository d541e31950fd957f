package net.sylaria.runningcars;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thin data-access layer over the shared static mDb, which must be opened and assigned before any
 * method runs. Write methods return false only on SQLException. Read methods return String arrays
 * whose slot 0 is a status flag ("1" = found, "0" = SQL error), or lists holding a single marker
 * row on error.
 */
public class Z02_GetDb {
	public static SQLiteDatabase mDb = null;

	 
	/**
	 * The objs order must match the placeholders: date, amount, km, bz1, bz4, then log_id last. An
	 * update that matches no row still returns true, because execSQL reports no row count.
	 */
	public Boolean UpdateInspection(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_costlog set fsrq = ?,cost_amount = ?,current_km = ?, cost_bz1 = ?,cost_bz4 = ? " +
    				"where log_id = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	/**
	 * Returns "" when the date is NULL and "-1" on SQLException.
	 */
	public String GetInsuranceDate(String carname){		
		String insur_date = "";
		try{	
			Cursor cs = mDb.rawQuery("select insure_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			cs.moveToNext();
			if(!cs.isNull(0))  insur_date = cs.getString(0);			
			cs.close();	
			
          } catch (SQLException e) {			  
        	  insur_date = "-1";    		      
          }    
		return insur_date;
	}
	
	 
	public Boolean UpdateInsuranceDate(Object[] objs){		
		Boolean redd = true;		    
		try{			
			
			mDb.execSQL("update tbl_carinfo set insure_date_end = ? where car_name = ?;",objs);

        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	 
	/**
	 * Returns "" when the date is NULL and "-1" on SQLException.
	 */
	public String GetInspectionDate(String carname){		
		String inspec_date = "";
		try{	
			Cursor cs = mDb.rawQuery("select inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			cs.moveToNext();
			if(!cs.isNull(0))  inspec_date = cs.getString(0);			
			cs.close();	
			
          } catch (SQLException e) {			
        	  inspec_date = "-1";    		      
          }    
		return inspec_date;
	}
	
	 
	public Boolean UpdateInspectionDate(Object[] objs){		
		Boolean redd = true;		    
		try{	
			
			
			mDb.execSQL("update tbl_carinfo set inspect_date_end = ? where car_name = ?;",objs);

        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	public Boolean UpdateOilPrice(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_oil set oil_price = ? where oil_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	public Boolean UpdateOilidCar(Object[] objs){		
		Boolean redd = true;		    
		try{		
			
			mDb.execSQL("update tbl_carinfo set oil_bm = ? where car_name = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	public Boolean UpdateStartTrip(Object[] objs){		
		Boolean redd = true;		    
		try{			
			// objs order: name, note, start date, start km, start oil, then act_bm last.
			mDb.execSQL("update tbl_activity set act_name = ?,act_note = ?,act_startdate = ?," +
    				"act_startkm = ?,act_startoil =? where act_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	public Boolean UpdateEndTrip(Object[] objs){		
		Boolean redd = true;		    
		try{
			
			// objs order: end note, end date, end km, end oil, then act_bm last.
			mDb.execSQL("update tbl_activity set act_note2 = ?, act_enddate = ?, act_endkm = ?," +
					"act_endoil =? where act_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}
	
	
	 
	public Boolean UpdateCostInfo(Object[] objs){		
		Boolean redd = true;		    
		try{	
			mDb.execSQL("update tbl_costinfo set cost_name = ?,comment = ? where cost_bm = ?;",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}	
	
	
	 
	public Boolean UpdateCarInfo(Object[] objs){		
		Boolean redd = true;		    
		try{			
			// Fourteen values in the listed column order come first, then car_name, which selects
			// the row.
			mDb.execSQL("update tbl_carinfo set car_bm_license = ?,car_brand = ?,car_color = ?," +
    				" car_bm_factory =?,car_bm_motor = ?,car_date_purchase = ?,car_totalcharge = ?," +
    				"car_km_purchase = ?,car_km_warranty = ?,car_date_warrantyend = ?," +
    				"car_warranty_type = ?,car_new_tank = ?, car_km_init = ?,car_oil_init=?  where car_name = ?;",objs);
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }      		
		return redd;
	}	
	
	
	 
	public Boolean UpdateFuelType(Object[] objs){		
		Boolean redd = true;		    
		try{			
			mDb.execSQL("update tbl_oil set oil_name = ?,oil_price = ?,oil_type = ?, oil_spec = ?,comment = ? where oil_bm = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }        		
		return redd;
	}		
	
		
    
	public Boolean UpdateServiceType(Object[] objs){		
		Boolean redd = true;		    
		try{
			// objs order: name, comments, km interval, time interval, first km, first date, then
			// mtn_bm last.
			mDb.execSQL("update tbl_maintain set mtn_name = ?,comments = ?,mtn_param_km = ?, " +
    				"mtn_param_time = ?, mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;",objs);		
         } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}	
	
	
	 
	public Boolean UpdateServiceType1(Object[] objs){		
		Boolean redd = true;		    
		try{

			// Sets only the first-service km and date: objs holds first km, first date, then
			// mtn_bm.
			mDb.execSQL("update tbl_maintain set mtn_first_km = ?, mtn_first_date = ? where mtn_bm = ?;",objs);
			
         } catch (SQLException e) {
       	
       	redd = false;    		      
         }       		
		return redd;
	}	
	
	
	 
	public Boolean UpdateKmLogByTrip(Object[] objs){		
		Boolean redd = true;		    
		try{			
			// Moves only the date and odometer reading; objs holds date, km, then log_id.
			mDb.execSQL("update tbl_costlog set fsrq = ?,current_km = ? where log_id = ?;",objs);
			
         } catch (SQLException e) {
        	
        	redd = false;    		      
         }       		
		return redd;
	}		
	
	
	
	public Boolean UpdateTripIDByOther(Object[] objs){		
		Boolean redd = true;		    
		try{				
			// Reassigns a cost log entry to another trip: new act_bm first, log_id second.
			mDb.execSQL("update tbl_costlog set act_bm = ? where log_id = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}			

	
	
	public Boolean UpdateTripIDByOtherAtDlog(Object[] objs){		
		Boolean redd = true;		    
		try{					
			// Same reassignment for driver log rows, keyed by dlog_bm.
			mDb.execSQL("update tbl_driverlog set act_bm = ? where dlog_bm = ?;",objs);
			
           } catch (SQLException e) {
        	
        	redd = false;    		      
          }       		
		return redd;
	}			

	
	
	
	
	
	
	
	public Boolean UpdateCarIIDate(Object[] objs){		
		Boolean redd = true;		    
		try{	
			
			// objs carries only the car name; both expiry dates are reset to NULL together.
			mDb.execSQL("update tbl_carinfo set insure_date_end = null, inspect_date_end = null where car_name = ?",objs);
			
        } catch (SQLException e) {
        	
        	redd = false;    		      
        }       
		
		return redd;
	}	
	
		
	
	
	public Boolean DeleteCostlog(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where log_id = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	

	
	
	 
	public Boolean DeleteCostlogMtn(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			// Removes the maintain links for one cost log entry, keyed by costlog_id. The cost log
			// row itself is removed by DeleteCostlog.
			mDb.execSQL("delete from tbl_costlog_maintain where costlog_id =?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
		
	
	public Boolean DeleteTrip(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_activity where act_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	public Boolean DeleteCostInfo(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costinfo where cost_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	/**
	 * Only the car row is removed. Its maintain, activity, costlog and costlog_maintain rows are
	 * removed by the separate ...ByCar methods.
	 */
	public Boolean DeleteCarinfoByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_carinfo where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	
	
	public Boolean DeleteMaintainByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_maintain where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	public Boolean DeleteActivityByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_activity where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	public Boolean DeleteCostLogByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	public Boolean DeleteMtnCostLogByCar(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog_maintain where car_name = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	
		
	
	
	/**
	 * Removes every cost log entry that refers to this fuel, whatever the car.
	 */
	public Boolean DeleteCostLogByOil(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_costlog where oil_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	public Boolean DeleteFuel(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_oil where oil_bm = ?",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}
	
	
	
	
		
	
	 
	public Boolean DeleteServiceType(Object[] objs)
	{		
		Boolean redd = true;				    
		try{				
			mDb.execSQL("delete from tbl_maintain where mtn_bm = ?;",objs);
		} catch (SQLException e) {        	
			redd = false;    		      
		}       		
		return redd;
	}	
	
	
	
	
	
	
	 
	/**
	 * Slot 0 is "1" when the car exists and "0" when it doesn't or the query fails. A NULL km or
	 * oil reading becomes "0", and a NULL date becomes "". On failure, slots 1 to 4 stay null.
	 */
	public String[] GetCarBaseAttr(String carname){		
		String[] carattr = new String[5];
		try{
			Cursor cs = mDb.rawQuery("select car_km_init, car_oil_init, insure_date_end, inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});
			if(cs.moveToNext()){
				carattr[0] = "1";
				if(cs.isNull(0))	carattr[1] = "0";
				else carattr[1] = cs.getInt(0) + "";
				if(cs.isNull(1))	carattr[2] = "0";
				else carattr[2] = cs.getInt(1) + "";
				if(cs.isNull(2))	carattr[3] = "";
				else carattr[3] = cs.getString(2);
				if(cs.isNull(3))	carattr[4] = "";
				else carattr[4] = cs.getString(3);
			}		
			else	carattr[0] = "0";
			cs.close();	

        } catch (SQLException e) {
        	carattr[0] = "0";
        }  	
        
		
		return carattr;
	}
	
	 
	public ArrayList<HashMap<String, Object>> GetCarSimple(){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> mItem;
		try
	        {
			// "where 1=1" selects every car.
			Cursor cs = mDb.rawQuery("select car_date_purchase, car_name, car_bm_license from tbl_carinfo where 1=1",null);

			for(int i=0;i<cs.getCount();i++)
			{
				cs.moveToNext();
				mItem = new HashMap<String, Object>();		    
                
				// A NULL purchase date becomes ""; otherwise only the date part is kept.
				if(cs.isNull(0)) mItem.put("car_date_purchase", "");
				else	mItem.put("car_date_purchase", cs.getString(0).substring(0, 10));
				
				mItem.put("car_name", cs.getString(1));
				
				if(cs.isNull(2))	mItem.put("car_bm_license", "");
				else mItem.put("car_bm_license", cs.getString(2));

				mItemList.add(mItem);
			}		
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	// The error marker carries only the key "fsrq" = "0", so a caller tells it apart from
        	// a real car row by that key.
        	mItem = new HashMap<String, Object>();		    
        	mItem.put("fsrq","0");	       		    		    		
        	mItemList.add(mItem);    		      
        }        		
		
		return mItemList;
	}	
	

	 
	/**
	 * Slots 1 to 15 hold query columns 0 to 14, shifted by one because slot 0 is the status flag.
	 * Slot 0 is "0" only on SQLException.
	 */
	public String[] GetCarValue(String carname){
		
		String[] Carinfo = new String[16];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select car_bm_license, car_brand, car_color ," +
					"car_totalcharge, car_bm_factory, car_bm_motor, car_date_purchase," +
					" car_km_purchase, car_km_warranty, car_date_warrantyend, car_warranty_type," +
					" car_new_tank, oil_bm, car_km_init, car_oil_init from tbl_carinfo where car_name =?;",
					new String[]{carname});
			
			cs.moveToNext();
			
			Carinfo[0] = "1";
			if(!cs.isNull(0))
			Carinfo[1] = cs.getString(0);
			else Carinfo[1] = "";
			if(!cs.isNull(1))
			Carinfo[2] = cs.getString(1);
			else Carinfo[2] = "";
			if(!cs.isNull(2))
			Carinfo[3] = cs.getString(2);
			else Carinfo[3] = "";
			// Amounts are rendered with two decimals and km values are zero-padded to seven
			// digits, e.g. 1234 becomes "0001234".
			Carinfo[4] = String.format("%.2f", cs.getFloat(3));
			if(!cs.isNull(4))
			Carinfo[5] = cs.getString(4);
			else Carinfo[5] = "";
			if(!cs.isNull(5))
			Carinfo[6] = cs.getString(5);
			else Carinfo[6] = "";
			// Purchase and warranty-end dates are cut to their first 10 characters (the date
			// part).
			Carinfo[7] = cs.getString(6).substring(0, 10);
			int purchase_km = cs.getInt(7);
			Carinfo[8] = String.format("%07d",purchase_km);
			Carinfo[9] = cs.getInt(8) + "";
			Carinfo[10] = cs.getString(9).substring(0, 10);
			Carinfo[11] = cs.getString(10);
			Carinfo[12] = String.format("%.2f", cs.getFloat(11));
			Carinfo[13] = cs.getInt(12) + "";
			Carinfo[14] = String.format("%07d",cs.getInt(13));
			Carinfo[15] = cs.getInt(14) + "";
			
			cs.close();   		    		
          } catch (SQLException e) {        	
        	  Carinfo[0] = "0";     		      
          }        		
		
		return Carinfo;
	}
	
	 
	public ArrayList<HashMap<String, Object>> GetFuelItem(){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> mItem;
		
		try
	        {
			Cursor cs = mDb.rawQuery("select oil_bm, oil_name, oil_price, oil_type, oil_spec, comment from tbl_oil;",null);

			for(int i=0;i<cs.getCount();i++)
			{
				cs.moveToNext();
				mItem = new HashMap<String, Object>();		    
				// oil_bm is stored as an Integer, while oil_price is a two-decimal String.
				mItem.put("oil_bm", cs.getInt(0));
				mItem.put("oil_name", cs.getString(1));
				mItem.put("oil_price", String.format("%.2f", cs.getFloat(2)));
				mItem.put("oil_type", cs.getString(3));
				if(cs.isNull(4))	mItem.put("oil_spec", "");
				else	mItem.put("oil_spec", cs.getString(4));
				if(cs.isNull(5))	mItem.put("comment", "");
				else	mItem.put("comment", cs.getString(5));
				
				mItemList.add(mItem);
			}		
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	// The error marker is a single row with oil_name "0".
        	mItem = new HashMap<String, Object>();		    
        	mItem.put("oil_name","0");	       		    		    		
        	mItemList.add(mItem);    		      
        }        		
		
		return mItemList;
	}	

	 
	public String[] GetInrDate(String carname){
		
		String[] indate = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select insure_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});

			// When no car row matches, slot 0 stays null rather than "0". "1" means found, "0"
			// means an SQL error.
			if(cs.getCount()!=0)
			{
				cs.moveToNext();
				indate[0] = "1";
				if(cs.isNull(0))	indate[1] = "";
				else	indate[1] = cs.getString(0);
				
			}
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	indate[0] = "0";
        }        		
		
		return indate;
	}
	
	 
	public String[] GetInsDate(String carname){
		
		String[] indate = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select inspect_date_end from tbl_carinfo where car_name =?",
					new String[]{carname});

			// Same status convention as GetInrDate: null means no row, "1" found, "0" SQL error.
			if(cs.getCount()!=0)
			{
				cs.moveToNext();
				indate[0] = "1";
				if(cs.isNull(0))	indate[1] = "";
				else	indate[1] = cs.getString(0);
				
			}
			
			cs.close();
			
        } catch (SQLException e) {
        	
        	indate[0] = "0";
        }        		
		
		return indate;
	}





	 
	public ArrayList<HashMap<String, Object>> GetOilAll(String carname, int fset, int num){
		
		ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> mItem;
		
		try
	        {
			// Only cost_bm = 3 rows are returned, newest first. log_id breaks ties between entries
			// on the same fsrq so paging stays stable. "limit ?, ?" takes the offset, then the
			// count: fset=20, num=10 gives rows 21 to 30.
			Cursor cs = mDb.rawQuery("select log_id, fsrq, current_km, current_oil," +
					" oil_amount, cost_amount, cost_bz1 from tbl_costlog where car_name = ?" +
					" and cost_bm = 3 order by fsrq desc, log_id desc limit ?, ?",
					new String[] {carname, fset+"", num+""});
			
			if(cs.getCount()!=0){
				
				for(int i=0;i<cs.getCount();i++){
					
					cs.moveToNext();
					mItem = new HashMap<String, Object>();		    
					mItem.put("log_id", cs.getInt(0));					
					mItem.put("fsrq", cs.getString(1).substring(0, 10));
					int current_km =  cs.getInt(2);					
					mItem.put("current_km", String.format("%07d",current_km));
					if(cs.isNull(3))	mItem.put("current_oil", 0);
					else	mItem.put("current_oil", cs.getInt(3));
					mItem.put("oil_amount", cs.getFloat(4));
					mItem.put("cost_amount", cs.getFloat(5));
					if(cs.isNull(6))	mItem.put("flag_full", "");
					else	mItem.put("flag_full", cs.getString(6));
									
					mItemList.add(mItem);
				}	
				cs.close();
								
			}
			else{
				cs.close();
				// no records at all: the first page gets a marker row
				if(fset==0){
					HashMap<String, Object> mItem2 = new HashMap<String, Object>();
					mItem2.put("log_id", "2");
					mItem2.put("fsrq", "2");
					mItem2.put("current_km", "2");
					mItem2.put("current_oil", "2");
					mItem2.put("oil_amount", "2");
					mItem2.put("cost_amount", "2");					
					mItem2.put("flag_full", "2");
					mItemList.add(mItem2); 
				}
			}

			
        } catch (SQLException e) {
        	
        	// On error the first page gets a "0"-filled row with no log_id key. Later pages return
        	// an empty list.
        	if(fset==0){
        		mItem = new HashMap<String, Object>();		    
        		mItem.put("fsrq","0");	      
        		mItem.put("current_km","0");
        		mItem.put("current_oil","0");
        		mItem.put("oil_amount","0");
        		mItem.put("cost_amount","0");
        		mItem.put("flag_full","0");
        		mItemList.add(mItem);
        	}    		      
        }        		
		
		return mItemList;
	}
	

	 
	public String[] GetOilAmount(String carname){
		
		String[] oilamount = new String[2];
		
		try
	        {
			Cursor cs = mDb.rawQuery("select sum(oil_amount) from tbl_costlog where car_name =?" +
					" and cost_bm =3",new String[]{carname});
			
			cs.moveToNext();
			
			// sum() over no matching rows is NULL, which getFloat reads as 0, so an empty history
			// gives "0.00".
			String amount = String.format("%.2f", cs.getFloat(0));
			oilamount[0] = "1";
			oilamount[1] =  amount;  	
			cs.close();  		    		
          } catch (SQLException e) {        	
        	  // On error slot 1 is "1", not an amount; callers must check slot 0 first.
        	  oilamount[0] = "0";
        	  oilamount[1] = "1";    		      
          }        		
		
		return oilamount;
	}
	
	
	
	 
	public String[] GetCostAmount(String carname){
		
		String[] costamount = new String[2];
		
		try
	        {
			// Same cost_bm = 3 filter as the oil queries, so this totals only that category's
			// cost_amount.
			Cursor cs = mDb.rawQuery("select sum(cost_amount) from tbl_costlog where car_name =?" +
					" and cost_bm =3",new String[]{carname});
			
			cs.moveToNext();
			
			String amount = String.format("%.2f", cs.getFloat(0));
			costamount[0] = "1";
			costamount[1] =  amount;  	
			cs.close();  		    		
          } catch (SQLException e) {        	
        	  costamount[0] = "0";
        	  costamount[1] = "1";    		      
          }        		
		
		return costamount;
	}
	
	
	
	
	
	 
	public String[] GetDayPoint(){
		String[] daypoint = new String[5];

		try{
			// SQLite 'now' is UTC because no 'localtime' modifier is given, so near midnight these
			// dates can differ from the device's local day. 'start of month' comes before '+1
			// month' so month-end dates don't overflow; for example, the 31st plus one month would
			// otherwise spill into the following month. Month end is the next month's first day
			// minus one day; year end is next year's first day minus one day.
			Cursor cs = mDb.rawQuery("select datetime('now','start of month'),"
			+"datetime('now','start of month','+1 month','-1 day'), "
			+"datetime('now','start of year'),"
			+"datetime('now','+1 year','start of year','-1 day')",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			// datetime() yields "YYYY-MM-DD HH:MM:SS". The first 10 characters keep the date only.
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);
			daypoint[3] =  cs.getString(2).substring(0, 10);
			daypoint[4] =  cs.getString(3).substring(0, 10);		

			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";  		      
		}  
		
        return daypoint;		
	}
		

	 
	public String[] GetDayCurrentMonth(){
		String[] daypoint = new String[3];
		
		try{
			Cursor cs = mDb.rawQuery("select datetime('now','start of month')," +
					"datetime('now','start of month','+1 month','-1 day');",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);
			
			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";       		      
		}  
		return daypoint;
	}
		
	
	 
	public String[] GetDayPrevMonth(){
		String[] daypoint = new String[3];
		
		try{
			// The first day of the previous month, and that month's last day, are taken as the day
			// before this month's first day.
			Cursor cs = mDb.rawQuery("select datetime('now','start of month','-1 month')," +
					"datetime('now','start of month','-1 day');",null);
			
			cs.moveToNext();			
			daypoint[0] = "1";
			daypoint[1] =  cs.getString(0).substring(0, 10);
			daypoint[2] =  cs.getString(1).substring(0, 10);			
			cs.close();  		    		
		} catch (SQLException e) {        	
			daypoint[0] = "0";       		      
		}  
		return daypoint;
	}

}
