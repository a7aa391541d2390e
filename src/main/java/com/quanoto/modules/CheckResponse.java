/*
 * Serializable holder of two independent boolean flags with plain getters and setters. Both start
 * false until they are set. The fixed serialVersionUID keeps serialized forms readable for as long
 * as the fields stay compatible.
 */
package com.quanoto.modules;

import java.io.Serializable;

public class CheckResponse implements Serializable {
    private static final long serialVersionUID = 1462295334938829233L;

    private boolean evnelorShouldPop;
    private boolean evnelorSkipFalseAction;

    public boolean isEvnelorShouldPop() {
        return evnelorShouldPop;
    }

    public boolean isEvnelorSkipFalseAction() {
        return evnelorSkipFalseAction;
    }

    public void setEvnelorShouldPop(boolean evnelorShouldPop) {
        this.evnelorShouldPop = evnelorShouldPop;
    }

    public void setEvnelorSkipFalseAction(boolean evnelorSkipFalseAction) {
        this.evnelorSkipFalseAction = evnelorSkipFalseAction;
    }
}
