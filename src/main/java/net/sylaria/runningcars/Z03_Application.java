package net.sylaria.runningcars;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The application: opens the database before any activity runs, starts the usage report, and
 * holds what the screens share, the database, the current car's name and the exit flag.
 */
public class Z03_Application extends Application {
	private static Z03_Application instance;
	public Z02_GetDb mDb;
	public String strMainCarName;
	public boolean bExitFlag = false;
	private AssistThread assistThread;

	public static Z03_Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mDb = new Z02_GetDb(this);
		Z02_GetDb.open();
		strMainCarName = mDb.GetCurrentCar();
		// Records today's use and reports it to the sync server.
		assistThread = new AssistThread(this);
		loginToServer();
	}

	/** The report thread takes the login once it has made its handler: until then, ask again shortly. */
	private void loginToServer() {
		if (!assistThread.loginToServer()) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					loginToServer();
				}
			}, 100);
		}
	}

	/** Called by the exit paths just before System.exit(0). */
	public void onBeforeExit() {
		Z02_GetDb.close();
	}
}
