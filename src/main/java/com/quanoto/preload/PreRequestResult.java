/*
 * What a pre-request LiveData carries: data and caller info on success, an error otherwise.
 */
package com.quanoto.preload;

public class PreRequestResult<T> {
    public T data;
    public PreRequestCallerInfo callerInfo;
    public RequestException error;

    public boolean success = false;
}
