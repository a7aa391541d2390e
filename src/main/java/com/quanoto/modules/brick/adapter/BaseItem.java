/*
 * Serializable list entry contract: a string id and an int item type.
 */
package com.quanoto.modules.brick.adapter;

import java.io.Serializable;

public interface BaseItem extends Serializable {
    String getItemId();
    int getItemType();
}
