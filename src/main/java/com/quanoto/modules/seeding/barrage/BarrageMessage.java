/*
 * One barrage entry: an int type selects the item layout, and the content fills it.
 */
package com.quanoto.modules.seeding.barrage;

public interface BarrageMessage<T> {
    int getBarrageType();

    T getBarrageContent();
}
