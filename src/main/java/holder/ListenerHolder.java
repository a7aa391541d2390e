/*
 * Static slot holding one process-wide Listener; the Listener interface declares no methods.
 */
package holder;

public class ListenerHolder {

    public static Listener listener;

    public interface Listener {

    }
}
