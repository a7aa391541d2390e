/*
 * A class that declares no fields, constructors or methods.
 */
package com.taobao.ifimage;

public class ImageRequestType {
}
