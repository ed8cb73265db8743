/*
 * Reports whether the device's active network is a connected Wi-Fi or mobile link by querying
 * ConnectivityManager through the stored Context, and formats the current time as text. Each check
 * asks the system service again and overwrites its cached field with the latest answer, and
 * isConnectedNetwork simply ORs the two checks.
 */
package kr.co.belnovex.android;

import android.content.Context;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkInfo {
	private Context context;

	private boolean isConnectedWIFI = false;

	private boolean isConnectedMobile = false;

	public NetworkInfo(Context context) {
		this.context = context;
	}

	protected boolean isConnectedWIFI() {
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists, its type is Wi-Fi, and it is both available and
		// connected; no active network gives false.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)
		{

			if (cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				isConnectedWIFI = true;
			} else {
				isConnectedWIFI = false;
			}
		} else {

			isConnectedWIFI = false;
		}

		return isConnectedWIFI;
	}

	protected boolean isConnectedMobile() {
		ConnectivityManager cm = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)
		{

			if (cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				isConnectedMobile = true;
			} else {
				isConnectedMobile = false;
			}
		} else {
			isConnectedMobile = false;
		}

		return isConnectedMobile;
	}

	protected boolean isConnectedNetwork()
	{
		return isConnectedWIFI() || isConnectedMobile();
	}

	/**
	 * Formats with Locale.KOREA; for example "yyyyMMddHHmmss" gives a 14-digit timestamp of the
	 * current local time.
	 */
	protected String getNowDateString(String ptrn) {
		SimpleDateFormat formatter = new SimpleDateFormat(ptrn, Locale.KOREA);
		return formatter.format(new Date());
	}

}
