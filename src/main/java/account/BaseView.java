package account;

/**
 * Marker of the app's view and service interfaces (the views presenters attach to, and the
 * services that ServiceRegistry hands out). It declares nothing.
 */
public interface BaseView {
}
