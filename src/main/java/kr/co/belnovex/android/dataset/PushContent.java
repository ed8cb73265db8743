/*
 * Holds one push message as string fields, each paired with a key constant whose text matches the
 * field name.
 */
package kr.co.belnovex.android.dataset;

public class PushContent {

	/**
	 * PUSHCONTENT names the whole record rather than any single field.
	 */
	public static String PUSHCONTENT = "pushContent";
	
	public static String MSGTAG = "msgTag";
	public static String DATE = "date";
	public static String TITLE = "title";
	public static String CONTENT = "content";
	public static String TYPE= "type";
	public static String OPENED= "opened";
	public static String IMGURL= "imgUrl";
	public static String LINK = "link";
	public static String MODE = "mode";
	public static String LNGT = "lngt_message";
	
	/**
	 * Every field starts as an empty string, so an unset value reads as "" rather than null.
	 */
	public String msgTag ="";
	public String date = "";
	public String title = "";
	public String content = "";
	public String type = "";
	public String opened = "";
	public String imgUrl = "";
	public String link = "";
	public String mode = "";
	public String lngt_message = "";


	
}
