/*
 * One-method contract that each app-specific navigator implements to start route guidance.
 */
package com.d2.tripnbuy.jeju.map.navigation;

public interface Navigator {
	public void directions();
}
