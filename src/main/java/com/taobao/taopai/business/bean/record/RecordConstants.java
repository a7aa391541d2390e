/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.taobao.taopai.business.bean.record;

public class RecordConstants {
}
