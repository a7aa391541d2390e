package app.flutter.router;

/**
 * Interface for creating container lifecycle instances
 */
public interface ContainerFactory {
    /**
     * Creates a container lifecycle instance for the given container
     *
     * @param container The flutter container
     * @return A new container lifecycle instance
     */
    ContainerLifecycle create(FlutterContainer container);
}
