/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.cainiao.logistic.track;

public class MilavanStatisticsCtrl {


}
