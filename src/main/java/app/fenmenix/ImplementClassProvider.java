package app.fenmenix;

/**
 * Maps a requested type to an implementation; the return type follows the Class argument.
 */
public interface ImplementClassProvider {

    /**
     * Returns an implementation of the given class.
     */
    <T> T getImplementClass(Class<T> interfaceClass);
}
