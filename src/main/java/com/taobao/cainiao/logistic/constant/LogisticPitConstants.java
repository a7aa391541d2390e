/*
 * Holds slot identifiers as public static fields that are not final. The two long arrays start
 * empty and the scalar longs start at 0 until some caller assigns them. Every reader sees whatever
 * value was last written, so the assignment must happen before the values are read.
 */
package com.taobao.cainiao.logistic.constant;

public class LogisticPitConstants {
 public static long[] MAP_PIT = new long[0];
 public static long BUBBLE_ATMOSPHERE;
 public static long BUBBLE;
 public static long STATION_AD;
 public static long LOGISTICDETAIL_SCENE;
 public static long LOGISTIC_DETAIL_MAP_RED_PKG;
 public static long END_CARD_ADS_PIT;
 public static long REC_NAV;
 public static long HANG;
 public static long[] RECYCLERVIEW_PIT = new long[0];
 public static long ALL_PACKAGE_PIT;
 public static long BANNER;
 public static long SOURCE_BANNER_NEW;
 public static long LOGISTIC_DETAIL_NPS_PIT;
 public static long CARD_SOURCE_BANNER;
 public static long CARD_STATION_BANNER;
 public static long SOURCE_BANNER_ATMOSPHERE;
 public static long SOURCE_BANNER;
 public static long MARKER_BUSINESS_ENTRY;
}
