/*
 * Holds a device's app key, type, activity and identity as strings, each with a named key.
 */
package kr.co.belnovex.android.dataset;

public class DeviceInfo {

	public static String DEVICEINFO_LIST = "info";

	/**
	 * The key for the appkey field is "appid", not "appkey".
	 */
	public static String APPKEY = "appid";
	public static String DEVICE_TYPE = "device_type";
	public static String ACTIVITY = "activity";
	public static String IDENTITY = "identity";
	
	public String appkey ="";
	public String device_type ="";
	public String activity ="";
	public String identity ="";
	

	
	
}
