/*
 * Declares an empty interface with no methods in the project package.
 */
package com.taobao.taopai.business.project;

public interface CameraState {
}
