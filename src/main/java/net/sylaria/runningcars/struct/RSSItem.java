/*
 * Holds one feed item's title, date, description, link and category as public fields the RSS
 * handler fills.
 */
package net.sylaria.runningcars.struct;

public class RSSItem {
	
    public String strTitle = null;
    public String strPubDate = null;
    public String strDescription = null;
    public String strLink = null;
    public String strCategory = null;

    public RSSItem() {

    }

    @Override
    public String toString() {
        // Shows at most the first 20 title characters, adding "..." when the title is longer; the
        // title must be non-null.
        return ( strTitle.length()>20?strTitle.substring(0,20)+"...":strTitle );
    }

}
