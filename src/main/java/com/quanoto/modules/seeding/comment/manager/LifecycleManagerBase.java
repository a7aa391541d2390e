/*
 * Reports alive from construction until deactivate is called, after which isAlive returns false.
 */
package com.quanoto.modules.seeding.comment.manager;

import lifecycle.LifecycleContext;

public class LifecycleManagerBase implements LifecycleContext {
    public boolean alive = true;

    @Override
    public boolean isAlive() {
        return alive;
    }

    public void deactivate() {
        this.alive = false;
    }
}
