/*
 * Lets a caller ask whether an implementation accepts a given set of untyped arguments.
 */
package com.quanoto.modules.share.core.bridge;

public interface ShareHandleChecker {
    boolean canHandle(Object... params);
}
