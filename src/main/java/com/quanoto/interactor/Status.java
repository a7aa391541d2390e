/*
 * Request states; ApiResponseFactory uses ApiResponse.Status instead, which has DATA_ERROR, absent
 * here.
 */
package com.quanoto.interactor;

public enum Status {
    SUCCESS, CACHE, ERROR, LOADING
}
