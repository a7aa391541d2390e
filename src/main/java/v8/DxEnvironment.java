package v8;

import com.bradelor.refresh.constant.RefreshState;

/**
 * The pull-to-refresh header that QuanotoClimbView drives: it is told the pull state and offset,
 * and reports its minimum height and the time its finish animation still needs.
 */
public interface DxEnvironment {

    void onStateChanged(RefreshState newState);

    void onReleased();

    void onMoving(int offset);

    void invalidate();

    int getMinHeight();

    /** Called before onFinish when the residue time is read. */
    void onGetResidueTime();

    /** Finishes the header; returns the time (ms) its animation still needs. */
    long onFinish();
}
