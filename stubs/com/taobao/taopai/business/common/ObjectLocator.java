// Stand-in for the Taopai SDK's object locator (com.taobao.taopai.business.common.ObjectLocator):
// a host (an activity, mostly) that hands its parts the objects it owns, looked up by key and class.
package com.taobao.taopai.business.common;

import java.io.Serializable;

/** Serializable: a dialog keeps its host's locator in its arguments (GoodsDetailDialogFragment.Builder). */
public interface ObjectLocator<K> extends Serializable {
    /** The object of that class that the host keeps for the key, or null when it keeps none. */
    <T> T locate(K key, Class<T> klass);
}
