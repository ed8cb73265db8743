/*
 * Marker type for request payloads; the Facebook code picks its post or dialog path by the runtime
 * subtype.
 */
package com.zennora.share.sns.base;

public interface RequestData {
}
