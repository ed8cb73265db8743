/*
 * Distinct request codes so camera and gallery results can be told apart.
 */
package com.d2.tripnbuy.jeju.base;

public interface IntentRequestCode {


	int CAMERA	= 14;
	int GALLERY	= 15;
}
