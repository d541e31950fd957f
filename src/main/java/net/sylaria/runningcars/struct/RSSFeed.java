/*
 * Holds the channel title, date, link and description plus the list of its items, all as public
 * fields the RSS handler fills.
 */
package net.sylaria.runningcars.struct;

import java.util.ArrayList;

public class RSSFeed {

    public String strTitle = null;
    public String strPubDate = null;
    public String strLink = null;
    public String strDescription = null;
    public ArrayList<RSSItem> listItems = new ArrayList<RSSItem>();

    public RSSFeed() {

    }
}
