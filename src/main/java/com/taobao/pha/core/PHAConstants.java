/*
 * A public class that declares no constants or other members.
 */
package com.taobao.pha.core;

public class PHAConstants {
}
