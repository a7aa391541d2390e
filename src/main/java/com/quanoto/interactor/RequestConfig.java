/*
 * Read-only settings for sending one request: target, payload, headers, user agent, two timeouts,
 * and on/off switches for transport behaviour.
 */
package com.quanoto.interactor;

import java.util.Map;

public interface RequestConfig {

    String getBaseUrl();

    String getMethod();

    Object getBody();

    Map<String, String> getHeaders();

    int getReadTimeout();

    int getConnectTimeout();

    String getUserAgent();

    boolean isDebug();

    boolean isGzip();

    boolean isRetryable();

    boolean isFollowRedirects();

}
