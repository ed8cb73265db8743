/*
 * Holds one Navigator chosen at construction and forwards directions() to it.
 */
package com.d2.tripnbuy.jeju.map.navigation;

public class Navigation {

	private Navigator navigator = null;
	
	public Navigation(Navigator navigator) {
		this.navigator = navigator;
	}
	
	public void directions() {
		this.navigator.directions();
	}
	
}
