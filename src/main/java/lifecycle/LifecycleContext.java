package lifecycle;

/**
 * Something with a life span (a page, a view, a listener) that a queued task checks before it
 * runs: once {@link #isAlive()} answers false, tasks bound to it are skipped.
 */
public interface LifecycleContext {

    boolean isAlive();
}
