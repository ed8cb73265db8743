/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.ApprovalType.
 */
package com.kakao.auth;

public enum ApprovalType {
	INDIVIDUAL
}
