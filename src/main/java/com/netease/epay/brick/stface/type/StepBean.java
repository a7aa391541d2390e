package com.netease.epay.brick.stface.type;

/** One motion step of the liveness check: its name and where it stands. */
public class StepBean {

    public enum StepState {
        STEP_UNDO, STEP_CURRENT, STEP_COMPLETED
    }

    private final String name;
    private StepState stepState;

    public StepBean(String name, StepState stepState) {
        this.name = name;
        this.stepState = stepState;
    }

    public String getName() {
        return name;
    }
}
