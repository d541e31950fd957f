/*
 * Runs a background looper thread that records each app login in the local database and syncs
 * those records with a remote server. A caller asks for a sync through loginToServer, which posts
 * a message; the thread then stores a login row and, if a network is available, either requests
 * IDs (when the user or machine ID is still zero) or uploads all stored logins. Server replies
 * arrive through the WJNetListener callback and are posted back to the same handler, so all
 * database and preference work runs on the looper thread. The thread ends after an upload is
 * acknowledged or once the AssistThread is no longer reachable.
 */
package net.sylaria.runningcars;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sylaria.base.NetSerial;
import net.sylaria.net.NetCommon;
import net.sylaria.net.WJNetListener;
import net.sylaria.net.WJSocketNetService;

public class AssistThread implements Runnable, WJNetListener {
	private static final int MSG_START_LOGIN = 1;
	private static final int MSG_SERVERRES_REQUESTID = MSG_START_LOGIN + 1;
	private static final int MSG_SERVERRES_UPLOADLOG = MSG_SERVERRES_REQUESTID+1;
	private static final String TAG = "AssistThread";
	
	/**
	 * Holds the owner only weakly, so a collected AssistThread makes the next message quit the
	 * looper instead of keeping it alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<AssistThread> synThreadRef;
		public MyHandler(AssistThread obj) {
			synThreadRef = new WeakReference<AssistThread>(obj);
		}
		@Override
		public void handleMessage(Message msg) {
          if(synThreadRef.get() == null) {
        	  Looper.myLooper().quit();
        	  return;
          }
          switch(msg.what) {
          case MSG_START_LOGIN:
        	  synThreadRef.get().startLoginToServer();
        	 break;
          case MSG_SERVERRES_REQUESTID:
        	  synThreadRef.get().processRespondFromServer_RequestID((ByteBuffer)msg.obj);
        	  break;
          case MSG_SERVERRES_UPLOADLOG:
        	  synThreadRef.get().processRespondFromServer_UploadLogin((ByteBuffer)msg.obj);
        	  // A successful upload is final: the network service is stopped and the looper quits,
        	  // so later messages are not handled.
        	  if(synThreadRef.get().isUploaded ) {
        		  synThreadRef.get().netService.stopNetService();
        		  Looper.myLooper().quit();
        	  }
        	  break;
          }
		}
	}
	private ContextWrapper context = null;
	private SharedPreferences setting = null;
	private Handler msgHandler = null;
	/**
	 * Set only after the server acknowledges an upload, and checked by loginToServer so a finished
	 * sync reports success without posting again.
	 */
	private boolean isUploaded = false;
	
	private WJSocketNetService netService = null;
	/**
	 * The thread starts here, but msgHandler stays null until run has prepared the looper.
	 */
	public AssistThread(ContextWrapper ctx) {
		context = ctx;
		setting  = context.getSharedPreferences("Running Cars",0);
		(new Thread(this)).start();
	}
	/**
	 * Returns false when the database is closed or the worker thread has not yet created its
	 * handler; the login itself happens later on the worker thread.
	 */
	public boolean loginToServer() {
		boolean ok = false;
		if(!isUploaded) {
			Z02_GetDb mDb = Z03_Application.getInstance().mDb;
			if(mDb.isOpen()) {
				Message msg = new Message();
				msg.what = MSG_START_LOGIN;
				if(msgHandler != null) {
					msgHandler.sendMessage(msg);
					ok = true;
				}
			}
		} else {
			ok = true;
		}
		return ok;
	}
	@Override
	public void run() {
		// The looper must be prepared before MyHandler is created, since the handler binds to the
		// current thread's looper.
		Looper.prepare();
		netService = new WJSocketNetService("sync.server.example",9999);
		msgHandler = new MyHandler(this);
		Looper.loop();
	}
	private void startLoginToServer() {
		Z02_GetDb mDb = Z03_Application.getInstance().mDb;
		if(mDb.isOpen()) {
			String strCurTime = Z01_Common.calendarToString(Calendar.getInstance());
			// The first ten characters of the timestamp followed by a trailing % form the pattern
			// that counts today's logins.
			int iTodayLoginCount = mDb.GetTodayLoginCount(strCurTime.substring(0, 10)+"%");
			// The third column is 0 for the first login of the day and 1 for every later one.
			if(iTodayLoginCount == 0) {
			   mDb.InsertLogin(new Object[]{strCurTime,0,0});
			} else {
			   mDb.InsertLogin(new Object[]{strCurTime,0,1});
			}
			int iUserID = mDb.GetPara(17);
			int iMachineId = setting.getInt("Machine ID", 0);
			if(NetCommon.IsExitValidNetWork(context)) {
				// Both IDs are needed to upload, so either one being zero sends an ID request
				// first.
				if(iUserID == 0 || iMachineId == 0) {
	            	Request_ID();
	            } else {
	            	Upload_Login();
	            }
			}
		}
	}
    private void Request_ID() {
    	Z02_GetDb mDb = Z03_Application.getInstance().mDb;
    	if(mDb.isOpen()) {
    		int iUserID = mDb.GetPara(17);
    		int iMachineId = setting.getInt("Machine ID", 0);
    		String strMechineMan = android.os.Build.MANUFACTURER;
    		if(strMechineMan == null) strMechineMan = "";
    		
    		String strMechineType = android.os.Build.MODEL;
    		if(strMechineType == null) strMechineType = "";
    		
    		DisplayMetrics metric = new DisplayMetrics();
    		metric = context.getResources().getDisplayMetrics();
    		
    		int iwidth = metric.widthPixels;
    		int iheight = metric.heightPixels;
    		
    		float density = metric.density;
    		int densityDpi = metric.densityDpi;
    		
    		String strAppVersion = context.getResources().getString(R.string.versionname);
    		String strPlatForm = "Android";
    		String strPlatFormVersion = android.os.Build.VERSION.RELEASE;
    		int   iVersionSDK = android.os.Build.VERSION.SDK_INT;
    		
    		String cwjLocale = context.getResources().getConfiguration().locale.getCountry();
    		byte[] bTmp = new byte[1024];
    		int off=0;
    		off+=NetSerial.writeInt(bTmp, off, iUserID);
    		off+=NetSerial.writeInt(bTmp, off, iMachineId);
    		off+=NetSerial.writeString(bTmp, off, strMechineMan);
    		off+=NetSerial.writeString(bTmp, off, strMechineType);
    		
    		off+=NetSerial.writeString(bTmp,off,strAppVersion);
    		off+=NetSerial.writeString(bTmp, off, strPlatForm);
    		off+=NetSerial.writeInt(bTmp, off, iwidth);
    		off+=NetSerial.writeInt(bTmp, off, iheight);
    		
    		// Both density values are widened to double before serialising, including the integer
    		// densityDpi.
    		off+=NetSerial.writeDouble(bTmp, off, density);
    		off+=NetSerial.writeDouble(bTmp, off, densityDpi);
    		
    		off+=NetSerial.writeString(bTmp, off,strPlatFormVersion);
    		off+=NetSerial.writeString(bTmp, off,""+iVersionSDK);
    		
    		String firststr = new String("first");
    		off+=NetSerial.writeString(bTmp, off,firststr);
    		
    		off+=NetSerial.writeString(bTmp, off, cwjLocale);
    		ByteBuffer sendBuffer = ByteBuffer.wrap(bTmp, 0, off);
    		// The code 7771 is what onGetResponseFromServer later uses to route the reply to the
    		// ID handler.
    		netService.connectAndSendToServer(7771, sendBuffer, 10, this);
    	}
    }
    private void Upload_Login() {
    	Z02_GetDb mDb = Z03_Application.getInstance().mDb;
    	if(mDb.isOpen()) {
    		int iUserID = mDb.GetPara(17);
    		int iMachineId = setting.getInt("Machine ID", 0);
    		ArrayList<HashMap<String,String>> array = mDb.GetAllLogin();
    		if(array!=null && array.size() > 0) {
    			// The buffer grows with the row count, so three stored logins give 3*30+60 = 150
    			// bytes.
    			byte[] bTmp = new byte[array.size()*30+60];
    			int off =0;
    			off+=NetSerial.writeInt(bTmp, off, iUserID);
    			off+=NetSerial.writeInt(bTmp, off, iMachineId);
    			String strAppVersion = context.getResources().getString(R.string.versionname);
    			off+=NetSerial.writeString(bTmp, off, strAppVersion);
    			off+=NetSerial.writeInt(bTmp, off, array.size());
    			for(int i=0;i<array.size();i++) {
    				HashMap<String,String> map = array.get(i);
    				off+=NetSerial.writeString(bTmp, off, map.get("Date"));
    				// Flag is stored as text in each row and converted to an int before
    				// serialising.
    				off+=NetSerial.writeInt(bTmp, off, Integer.parseInt(map.get("Flag")));
    			}
    			ByteBuffer sendBuffer = ByteBuffer.wrap(bTmp, 0, off);
    			netService.connectAndSendToServer(7772, sendBuffer, 10, this);
    		}
    	}
    }
    // First byte of a response: '0' success, '2' the server asks for a new ID
    private void processRespondFromServer_RequestID(ByteBuffer buffer) {
    	byte[] bResponse = buffer.array();
		char cRes =(char) bResponse[0];
		if(cRes == '0') {
			// The machine ID is read at offset 5, four bytes after the user ID that starts at
			// offset 1.
			int iUserID = NetSerial.readInt(bResponse, 1);
			int iMachineID = NetSerial.readInt(bResponse, 5);
			Z02_GetDb mDb = Z03_Application.getInstance().mDb;
			mDb.UpdateParameterTable(new Object[]{""+iUserID,17});
			setting.edit().putInt("Machine ID", iMachineID).commit();
			// Once the new IDs are saved, the upload is sent straight away without waiting for
			// another login request.
			Upload_Login();
		} else if(cRes == '2'){
	           // The stored machine ID is cleared before the new request, so the request sends
	           // zero in its place.
	           setting.edit().putInt("Machine ID", 0).commit();
	           Request_ID();
		}
    }
    private void processRespondFromServer_UploadLogin(ByteBuffer buffer) {
    	byte[] bResponse = buffer.array();
		char cRes =(char) bResponse[0];
		if(cRes == '0') {
		   Z02_GetDb mDb = Z03_Application.getInstance().mDb;
           // Stored logins are marked as uploaded only after the server answers with success.
           mDb.UpdateLoginStatus();
           isUploaded = true;
		} else if(cRes == '2') {
			// The upload is not retried here; it is sent again only if the ID request that follows
			// succeeds.
			Request_ID();
		}
    }

	@Override
	public void onGetResponseFromServer(int transeCode, ByteBuffer buffer) {
		// The reply is posted to the handler instead of processed here, so database and preference
		// updates stay on the looper thread; unknown codes are dropped.
		if(transeCode == 7771) {
			Message msg = new Message();
			msg.what = MSG_SERVERRES_REQUESTID;
			msg.obj = buffer;
			if(msgHandler!=null) msgHandler.sendMessage(msg);
		} else if(transeCode == 7772) {
			Message msg = new Message();
			msg.what = MSG_SERVERRES_UPLOADLOG;
			msg.obj = buffer;
			if(msgHandler!=null) msgHandler.sendMessage(msg);
		}
	}
	@Override
	public void onNetError(int transeCode, String strMsg) {
	}
}
