package com.taobao.taopai.business;

import android.app.Activity;

public final class BuildConfig {

    public static final int DEFAULT_THEME = 2131886640;
    public static final String DEFAULT_BIZ_CODE = null;
    public static final Class<? extends Activity> GOODS_LIST_ACTIVITY = null;
    public static final Class<? extends Activity> LINK_GOODS_ACTIVITY = null;
    public static final Class<? extends Activity> USER_HOME_PAGE_ACTIVITY = null;
}
