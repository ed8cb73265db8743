/*
 * The four HTTP verbs that AsyncHttp.sendRequest switches on to choose post, put, get or delete.
 */
package com.zennora.library.asynchttp.component;

public enum HttpMethod {
	GET, PUT, POST, DELETE
}
