/*
 * Receives HttpRequest's outcome on the UI thread, as success or error.
 */
package com.braritro.net;

public interface IHttpRequestCallback {
	void OnSuccess();

	void OnError();
}
