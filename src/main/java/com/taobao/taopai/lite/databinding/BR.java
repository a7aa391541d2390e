/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.taobao.taopai.lite.databinding;

public class BR {
}
