/*
 * Declares an empty interface that has no members.
 */
package com.taobao.cainiao.logistic.h5;

public interface LogisticDetailH5Name {
}
