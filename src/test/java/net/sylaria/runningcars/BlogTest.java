/*
 * Checks the blog screens against an RSS feed. One test writes a three-item feed into a temporary
 * folder, starts a BlogFeedServer over it, and expects RcSetting_BlogList to list the items and
 * BlogDetail to show the tapped one. The other test starts no server and expects a toast and no
 * adapter. Both tests go through openList, which waits until the list either has an adapter or has
 * shown a toast.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.nio.file.Files;

import blogserver.BlogFeedServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
	/**
	 * Three items, newest first. The second title and its description carry an escaped ampersand
	 * and angle brackets, which the assertions expect to see unescaped on screen.
	 */
	private static final String FEED = "<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><title>Running Cars</title>"
			+ "<item><title>Winter tyres</title><link>http://blog.server.example/1</link><description>When to fit them.</description><pubDate>Mon, 01 Dec 2026 08:00:00 GMT</pubDate></item>"
			+ "<item><title>Tips &amp; tricks for &lt;long&gt; trips</title><link>http://blog.server.example/2</link><description>Fuel &amp; rest stops.</description><pubDate>Sun, 30 Nov 2026 08:00:00 GMT</pubDate></item>"
			+ "<item><title>Oil</title><link>http://blog.server.example/3</link><description>Every 5000 km.</description><pubDate>Sat, 29 Nov 2026 08:00:00 GMT</pubDate></item>"
			+ "</channel></rss>";

	@Rule
	public TemporaryFolder posts = new TemporaryFolder();

	/** Opens the blog list and waits until the feed has been read. */
	private static RcSetting_BlogList openList() throws InterruptedException {
		RcSetting_BlogList list = Robolectric.buildActivity(RcSetting_BlogList.class, new Intent().putExtra("carname", "")).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// At most 100 rounds of 50 ms, about five seconds. The loop ends as soon as the adapter is
		// set or any toast exists, so both the success test and the failure test can share this
		// wait.
		for (int i = 0; i < 100 && rows.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			// Robolectric runs queued main-looper work only when it is idled, so without this step
			// the list would never see the outcome of the feed read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	@Test
	public void thePostsOfTheFeedAreListedAndOneIsShown() throws Exception {
		Files.write(posts.getRoot().toPath().resolve("rss.xml"), FEED.getBytes("UTF-8"));
		BlogFeedServer server = new BlogFeedServer(posts.getRoot(), 9998);
		try {
			RcSetting_BlogList list = openList();
			ListView rows = (ListView) list.findViewById(R.id.list);
			assertEquals(3, rows.getAdapter().getCount());
			assertEquals("Winter tyres", text(rows.getAdapter().getView(0, null, rows), R.id.txt1));
			assertEquals("Tips & tricks for <long> trips", text(rows.getAdapter().getView(1, null, rows), R.id.txt1));
			// Position 1 is the second item. The intent it starts is fed to BlogDetail, whose four
			// text views are then checked as title, date, description and link.
			rows.performItemClick(null, 1, 1);
			Activity post = Robolectric.buildActivity(BlogDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
			assertEquals("Tips & tricks for <long> trips", text(post.getWindow().getDecorView(), R.id.txt1));
			assertEquals("Sun, 30 Nov 2026 08:00:00 GMT", text(post.getWindow().getDecorView(), R.id.txt2));
			assertEquals("Fuel & rest stops.", text(post.getWindow().getDecorView(), R.id.txt3));
			assertEquals("http://blog.server.example/2", text(post.getWindow().getDecorView(), R.id.txt4));
		} finally {
			// Stopped in finally so the server does not outlive a failed assertion.
			server.stop();
		}
	}

	@Test
	public void withoutTheServerTheListSaysSo() throws Exception {
		// No server is started here, so the list is expected to end with the notconnect toast and
		// no adapter.
		RcSetting_BlogList list = openList();
		assertEquals(list.getString(R.string.notconnect), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) list.findViewById(R.id.list)).getAdapter());
	}
}
