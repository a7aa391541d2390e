/*
 * Empty class holding no state or behavior.
 */
package com.taobao.taopai.container.record;

public class TPRecordAction {

}
