package com.taobao.android.artry.adapter;

/**
 * The answer of the skin camera's start.
 */
public class SkinAnalysisSetupCallback extends GeneralCallback {
}
