package com.taobao.taopai.business.bizrouter;

import com.taobao.taopai.business.common.BaseActivity;

/**
 * Base of the pages of a media flow that the flow controller (TPControllerInstance,
 * TPControllerManager) moves between.
 */
public class BaseControllerActivity extends BaseActivity {
}
