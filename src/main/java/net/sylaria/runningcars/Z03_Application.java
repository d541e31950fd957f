package net.sylaria.runningcars;

import android.app.Application;

/**
 * The application: opens the database before any activity runs and holds what the screens
 * share, the database, the current car's name and the exit flag.
 */
public class Z03_Application extends Application {
	private static Z03_Application instance;
	public Z02_GetDb mDb;
	public String strMainCarName;
	public boolean bExitFlag = false;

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
	}

	/** Called by the exit paths just before System.exit(0). */
	public void onBeforeExit() {
		Z02_GetDb.close();
	}
}
