/*
 * Builds an RSSFeed from SAX parse events, collecting channel fields on the feed and each item
 * element as an RSSItem in its list. startElement chooses which field, if any, collects text by
 * setting currentState, characters appends the text to that field, and endElement resets the state
 * and adds a finished item to the feed. Until the first item starts, item is null, so text goes to
 * the feed itself. startDocument creates the feed, so getFeed returns null until a parse has
 * begun.
 */
package net.sylaria.runningcars.base;

import net.sylaria.runningcars.struct.RSSFeed;
import net.sylaria.runningcars.struct.RSSItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {
	
	/**
	 * Field codes held in currentState; 0 means no field collects text.
	 */
	final int RSS_TITLE = 1;
	final int RSS_LINK = 2;
	final int RSS_DESCRIPTION = 3;
	final int RSS_CATEGORY = 4;
	final int RSS_PUBDATE = 5;
	
	private RSSFeed feed;
	private RSSItem item;
	/**
	 * Decides where characters sends the next piece of text; set on each start tag and reset to 0
	 * on each end tag.
	 */
	private int currentState = 0;
	/**
	 * True between the image start and end tags, so the title, link and description inside an
	 * image block are not taken as feed fields.
	 */
	private boolean inImage = false;
	
	public RSSHandler() {
		
	}
	
	public RSSFeed getFeed() {
		return this.feed;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.feed = new RSSFeed();
		this.item = null;
		this.inImage = false;
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The channel element holds no text of its own, so nothing collects until a field element
		// opens.
		if(localName.equals("channel")) {
			currentState = 0;
		} else if(localName.equals("item")) {
			// Later title, link and other text goes to this item, which is added to the feed list
			// only when its end tag arrives.
			item = new RSSItem();
		} else if(localName.equals("image")) {
			inImage = true;
			currentState = 0;
		} else if(inImage) {
			// Fields of the image block do not belong to the feed or an item.
			currentState = 0;
		} else if(localName.equals("title")) {
			currentState = RSS_TITLE;
		} else if(localName.equals("description")) {
			currentState = RSS_DESCRIPTION;
		} else if(localName.equals("link")) {
			currentState = RSS_LINK;
		} else if(localName.equals("category")) {
			currentState = RSS_CATEGORY;
		} else if(localName.equals("pubDate")) {
			currentState = RSS_PUBDATE;
		} else {
			currentState = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The element's text is complete: text after it belongs to no field.
		currentState = 0;
		if(localName.equals("item")) {
			// The item object stays assigned after this, so item is no longer null once any item
			// has been read.
			feed.listItems.add(item);
		} else if(localName.equals("image")) {
			inImage = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String theString = new String(ch, start, length);
		switch(currentState) {
		case RSS_TITLE:
			// No item has started yet, so the text describes the channel.
			if(item == null) {
				feed.strTitle = join(feed.strTitle, theString);
			} else {
				item.strTitle = join(item.strTitle, theString);
			}
			// A parser may hand a value over in several pieces (at each entity such as &amp;):
			// each piece is added to the field.
			break;
		case RSS_LINK:
			if(item == null) {
				feed.strLink = join(feed.strLink, theString);
			} else {
				item.strLink = join(item.strLink, theString);
			}
			break;
		case RSS_DESCRIPTION:
			if(item == null) {
				feed.strDescription = join(feed.strDescription, theString);
			} else {
				item.strDescription = join(item.strDescription, theString);
			}
			break;
        // Category is kept only for items; a channel-level category is dropped.
        case RSS_CATEGORY:
            if (item != null) {
                item.strCategory = join(item.strCategory, theString);
            }
            break;
		case RSS_PUBDATE:
			if(item == null) {
				feed.strPubDate = join(feed.strPubDate, theString);
			} else {
				item.strPubDate = join(item.strPubDate, theString);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the field with the first piece when it is still null, then appends; pieces "A ", "&"
	 * and " B" give "A & B".
	 */
	private static String join(String text, String piece) {
		return text == null ? piece : text + piece;
	}
}
