/*
 * Plain holder for one effect: its id, color, icon and name.
 */
package com.taobao.taopai.business.edit.effect;

public final class EffectRes {

    public int effect;

    public int color;

    public int icon;

    public String name;

    public EffectRes() {
    }

}
