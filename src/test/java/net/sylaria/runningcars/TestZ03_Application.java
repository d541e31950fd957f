package net.sylaria.runningcars;

/**
 * Robolectric runs this in place of Z03_Application (it looks for Test + the manifest's name):
 * the database helper is static, so each test closes it, and the next test's application opens
 * its own database.
 */
public class TestZ03_Application extends Z03_Application {
	@Override
	public void onTerminate() {
		Z02_GetDb.close();
		super.onTerminate();
	}
}
