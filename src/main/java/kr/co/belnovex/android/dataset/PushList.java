/*
 * Holds one push list entry as string fields, with key constants whose text mostly matches the
 * field names.
 */
package kr.co.belnovex.android.dataset;

public class PushList {

	public static String PUSHLIST = "pushList";
	
	public static String MSGTAG = "msgTag";
	public static String DATE = "date";
	public static String TITLE = "title";
	public static String CONTENT = "content";
	public static String TYPE= "type";
	public static String OPENED= "opened";
	public static String LINK = "link";
	public static String MODE = "mode";
	/**
	 * The key for the imgCheck field is "image_yn", not "imgCheck".
	 */
	public static String IMGCHECK = "image_yn";
	public static String IMGURL= "imgUrl";
	/**
	 * No instance field in this class stores the value under CODE.
	 */
	public static String CODE = "code_yn";
	
	/**
	 * Fields start as empty strings rather than null.
	 */
	public String msgTag ="";
	public String date = "";
	public String title = "";
	public String content = "";
	public String type = "";
	public String opened = "";
	public String link = "";
	public String mode = "";
	public String imgCheck = "";
	public String imgUrl = "";


	
}
