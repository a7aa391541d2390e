/*
 * Empty marker interface that LogisticDetailJsManager implements; it declares nothing.
 */
package com.taobao.cainiao.logistic.hybrid;

public interface LogisticDetailJsName {
}
