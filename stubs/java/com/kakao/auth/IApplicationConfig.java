/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.IApplicationConfig.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {

	Context getApplicationContext();

	Activity getTopActivity();
}
