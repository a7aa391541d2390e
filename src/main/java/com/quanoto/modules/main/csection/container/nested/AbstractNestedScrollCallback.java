/*
 * Lets implementers of the nested scroll callback also receive a container-level notice when a
 * nested scroll ends.
 */
package com.quanoto.modules.main.csection.container.nested;

public abstract class AbstractNestedScrollCallback implements NestedScrollCallback {

    /**
     * 容器级别的滑动结束
     */
    public abstract void onNestedScrollEnd();
}
