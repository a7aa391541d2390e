/*
 * An empty final activity whose behaviour all comes from BaseActivity.
 */
package com.quanoto.modules.seeding.like.media.videoedit;

import com.taobao.taopai.business.common.BaseActivity;

public final class LikeVideoEditActivity extends BaseActivity {
}
