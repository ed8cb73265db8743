package com.zennora.library.asynchttp.component;

/**
 * Single callback for a group of tracked requests.
 */
public interface RequestsResponse {
	/**
	 * Called when the tracked requests have finished.
	 */
	abstract void requestFinished();
}
