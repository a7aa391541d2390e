// Stand-in for part of the Taobao AbilityKit SDK (com.taobao.android.abilitykit): abilities that templates call.
// A plain stand-in: it keeps what is registered and runs no ability by itself.
package com.taobao.android.abilitykit;

public class AKAbilityErrorResult extends AKAbilityExecuteResult {
    private final AKAbilityError error;
    private final boolean finished;

    public AKAbilityErrorResult(AKAbilityError error, boolean finished) {
        this.error = error;
        this.finished = finished;
    }

    public AKAbilityError getError() {
        return error;
    }

    public boolean isFinished() {
        return finished;
    }
}
