/*
 * Empty marker interface that declares no constants or methods.
 */
package com.taobao.taopai.business.ut;

public interface Constant {
}
