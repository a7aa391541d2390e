/*
 * Lazily created process-wide singleton using double-checked locking on a volatile field;
 * isEnabled returns true unconditionally.
 */
package app.publish.track;

public class SingletonFlag {

    public static volatile SingletonFlag instance;

    public static SingletonFlag getInstance() {
        if (instance == null) {
            synchronized (SingletonFlag.class) {
                if (instance == null) {
                    instance = new SingletonFlag();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }

}
