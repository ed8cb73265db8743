/*
 * Holds one tag with its date as strings; TAGLIST names the collection key.
 */
package kr.co.belnovex.android.dataset;

public class TagList {

	public static String TAGLIST = "tagList";

	public static String DATE = "date";
	public static String TAG = "tag";
	
	
	public String date ="";
	public String tag="";

	
}
