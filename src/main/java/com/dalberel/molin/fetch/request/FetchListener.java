/*
 * Callback pair through which fetchers report success or failure, with untyped payloads.
 */
package com.dalberel.molin.fetch.request;

public interface FetchListener {
    void onSuccess(Object pe);
    void onFailure(Object obj);
}
