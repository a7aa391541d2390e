/*
 * Carries a non-2xx HTTP reply so callers can inspect the status and the body; the body is read
 * into a string as soon as the exception is built.
 */
package com.netease.loginapi.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

public class HttpCodeException extends Exception {
  private static final long serialVersionUID = -3473070155529137010L;
  private String response;
  private StatusLine statusLine;
  private HttpEntity entity;

  HttpCodeException(StatusLine statusLine, HttpEntity entity) {
    this.statusLine = statusLine;
    this.entity = entity;

    try {
      // Reading here consumes the entity, so getHttpEntity later returns an already read stream;
      // if reading fails, response stays null.
      this.response = EntityUtils.toString(entity);
    } catch (IOException ignored) {
    }
  }

  public HttpEntity getHttpEntity() {
    return entity;
  }

  public String getResponse() {
    return response;
  }

  public int getStatusCode() {
    // Returns -1 when no status line was given.
    return statusLine == null ? -1 : statusLine.getStatusCode();
  }

  public StatusLine getStatusLine() {
    return statusLine;
  }

  @Override
  public String toString() {
    return "HttpCodeException{" +
        "response='" + response + '\'' +
        ", statusLine=" + statusLine +
        '}';
  }
}
