/*
 * Contract for showing a toast message for a caller-chosen duration.
 */
package com.taobao.weex.adapter;

import android.content.Context;

public interface IWXToastAdapter {

    void toast(Context context, String msg, int duration);
}
