package com.alibaba.android.ultron.event.rollback;

/**
 * Single operation that undoes an earlier change.
 */
public interface RollbackHandler {

    void rollback();

}
