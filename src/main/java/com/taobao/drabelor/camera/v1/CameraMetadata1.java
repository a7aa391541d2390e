/*
 * An empty public class with no fields or methods.
 */
package com.taobao.drabelor.camera.v1;

public class CameraMetadata1
{
}
