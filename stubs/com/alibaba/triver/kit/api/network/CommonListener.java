// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.network;

/** The answer of a kit request: its parsed data, or an error code and message with the parsed error body. */
public interface CommonListener<T, E> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMessage, E errorData);
}
