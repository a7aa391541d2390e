/*
 * Contract for a component whose Builder takes a BaseActivity and builds a component that injects
 * a TPMergeVideoActivity.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

public interface MergePageComponent {

    interface Builder {
        Builder setActivity(BaseActivity activity);

        MergePageComponent get();
    }

    void inject(TPMergeVideoActivity activity);

}
