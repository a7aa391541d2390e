/*
 * Marker interface with no members for implementers to provide.
 */
package com.taobao.drabelor.mediafw;

public interface ErrorSource {
}
