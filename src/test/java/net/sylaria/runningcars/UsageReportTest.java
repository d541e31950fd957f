package net.sylaria.runningcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import syncserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {
	private static SyncServer server;

	/** The stand-in runs before the app starts; the hosts setting points sync.server.example at this machine. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = new SyncServer(Files.createTempDirectory("sync").toFile(), 9999);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** Lets the app run until the server holds count logins and the app has nothing left to send. */
	private static void waitForLogins(int count) throws InterruptedException {
		for (int i = 0; i < 200 && (server.received.size() < count || !Z03_Application.getInstance().mDb.GetAllLogin().isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertEquals(count, server.received.size());
		assertTrue(Z03_Application.getInstance().mDb.GetAllLogin().isEmpty());
	}

	@Test
	public void eachStartReportsItsLoginWithTheIdsHandedOut() throws Exception {
		waitForLogins(1);
		String[] first = server.received.get(0).split(" ");
		Z03_Application app = Z03_Application.getInstance();
		assertEquals(first[0], "" + app.mDb.GetPara(17));
		assertEquals(first[1], "" + app.getSharedPreferences("Running Cars", 0).getInt("Machine ID", 0));
		assertEquals("0", first[first.length - 1]);

		app.onCreate(); // a second start the same day
		waitForLogins(2);
		String[] second = server.received.get(1).split(" ");
		assertEquals(first[0], second[0]);
		assertEquals(first[1], second[1]);
		assertEquals("1", second[second.length - 1]);
	}
}
