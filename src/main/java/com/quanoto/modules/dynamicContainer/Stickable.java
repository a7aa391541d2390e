/*
 * Lets an implementing item report whether it should stay stuck.
 */
package com.quanoto.modules.dynamicContainer;

public interface Stickable {
    /**
     * @return 是否粘性
     */
    boolean isSticky();
}
