/*
 * Declares an empty public class with no constants or other members.
 */
package com.taobao.taopai.logging;

public class LogConstants {
}
