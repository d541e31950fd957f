/*
 * Fetches the blog's RSS feed and lists each post's title and publication date. onCreate wires up
 * the list, then starts a background thread that runs readFeed, which opens the feed URL and
 * parses it with a SAX parser and RSSHandler. The parsed items reach showFeed through
 * runOnUiThread. showFeed replaces the items field, and the click listener reads that same field.
 */
package net.sylaria.runningcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import net.sylaria.runningcars.base.RSSHandler;
import net.sylaria.runningcars.struct.RSSItem;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Lists the posts of the blog's RSS feed, read off the main thread; a tap opens BlogDetail.
 * Without an answer from the feed it says so and stays open.
 */
public class RcSetting_BlogList extends Activity {
	/** Placeholder host: a run or test points it at this machine with a hosts setting. */
	private static final String FEED_URL = "http://blog.server.example:9998/rss";
	private ListView list;
	/**
	 * Starts empty and is replaced only when a feed arrives, so before that a tap has no rows to
	 * index.
	 */
	private ArrayList<RSSItem> items = new ArrayList<RSSItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rcsetting_car);
		((LinearLayout) findViewById(R.id.right)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.txt_center)).setText(R.string.txt_518);
		findViewById(R.id.newitem).setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes items directly, because showFeed builds the rows from
				// items in the same order.
				RSSItem item = items.get(position);
				Intent intent = new Intent(RcSetting_BlogList.this, BlogDetail.class);
				intent.putExtra("title", item.strTitle);
				intent.putExtra("pubdate", item.strPubDate);
				intent.putExtra("description", item.strDescription);
				intent.putExtra("link", item.strLink);
				startActivity(intent);
			}
		});
		// The network read stays off the main thread, and only the hop through runOnUiThread
		// touches the views.
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<RSSItem> feed = readFeed();
				runOnUiThread(new Runnable() {
					public void run() {
						showFeed(feed);
					}
				});
			}
		}).start();
	}

	private ArrayList<RSSItem> readFeed() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			RSSHandler handler = new RSSHandler();
			reader.setContentHandler(handler);
			InputStream in = new URL(FEED_URL).openStream();
			try {
				// The finally block closes the stream even when parse throws, and the exception
				// still reaches the outer catch.
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
			return handler.getFeed().listItems;
		} catch (Exception ex) {
			// Any failure, whether from the connection, the parser setup or the parse, comes back
			// as null, and showFeed reads null as not connected.
			return null;
		}
	}

	private void showFeed(ArrayList<RSSItem> feed) {
		if (feed == null) {
			Toast.makeText(this, R.string.notconnect, Toast.LENGTH_LONG).show();
			return;
		}
		// Kept so that later taps resolve against the list now on screen.
		items = feed;
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (RSSItem item : items) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("title", item.strTitle);
			row.put("pubdate", item.strPubDate);
			rows.add(row);
		}
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.listrss, new String[] { "title", "pubdate" },
				new int[] { R.id.txt1, R.id.txt2 }));
	}

	public void Left_Title(View v) {
		finish();
	}

	public void Center_Title(View v) {
	}

	public void Right_Title(View v) {
	}
}
