/*
 * Two request type constants, EACH and WITH.
 */
package com.zennora.library.asynchttp.component;

public enum RequestType {
	EACH, WITH
}
