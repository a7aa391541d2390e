/*
 * A container lifecycle that also reports its route name, container and state.
 */
package app.flutter.router;

public interface ManagedContainer extends ContainerLifecycle {
    String getRouteName();

    FlutterContainer getContainer();

    int getState();
}
