/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.ErrorCode; the program only carries the type.
 */
package com.kakao.auth;

public enum ErrorCode {
}
