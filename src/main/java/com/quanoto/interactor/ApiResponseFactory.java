/*
 * Builds ApiResponse values for each outcome. Success and cached carry data, while error and
 * dataError carry none. Only success and error pass headers through. Code and message are empty
 * strings wherever the caller gives none.
 */
package com.quanoto.interactor;

import java.util.List;
import java.util.Map;

public final class ApiResponseFactory {

    public static final <T> ApiResponse<T> cached(T data) {
        return new ApiResponse<T>("", data, "", ApiResponse.Status.CACHE, null);
    }

    public static final <T> ApiResponse<T> error(String code, String message, Map<String, ? extends List<String>> header) {
        return new ApiResponse<T>(code, null, message, ApiResponse.Status.ERROR, header);
    }

    public static final <T> ApiResponse<T> dataError() {
        return new ApiResponse<T>("", null, "", ApiResponse.Status.DATA_ERROR, null);
    }

    public static final <T> ApiResponse<T> success(T data, Map<String, ? extends List<String>> header) {
        return new ApiResponse<T>("", data, "", ApiResponse.Status.SUCCESS, header);
    }

}
