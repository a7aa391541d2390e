/*
 * Exposes two boolean state queries, isReady and isActive, for implementers.
 */
package state;

public interface StatusProbe {
    boolean isReady();

    boolean isActive();
}
