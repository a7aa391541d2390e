/*
 * Exposes the DrabelorParams held in a SocialRecordVideoFragment's mDrabelorParams field, and
 * binds that fragment as a Fragment through toActivity.
 */
package com.taobao.taopai.business;

import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

abstract class BaseFragmentModule {

    public BaseFragmentModule() {}

    public static DrabelorParams getParams(SocialRecordVideoFragment fragment) {
        return fragment.mDrabelorParams;
    }

    public abstract Fragment toActivity(SocialRecordVideoFragment fragment);

}
