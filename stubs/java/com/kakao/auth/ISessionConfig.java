/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.ISessionConfig.
 */
package com.kakao.auth;

public interface ISessionConfig {

	ApprovalType getApprovalType();

	AuthType[] getAuthTypes();

	boolean isSaveFormData();

	boolean isSecureMode();

	boolean isUsingWebviewTimer();
}
