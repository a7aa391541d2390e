package com.taobao.taopai.business;

import android.content.Intent;

/**
 * A page that reads its flow parameters from its intent, and closes when they can't be read.
 */
public interface ICheckParamsAvailable {

    /** True when the intent carries usable parameters (the page keeps them). */
    boolean isParamsAvailable(Intent intent);
}
