package app.tracing.api;

/**
 * A page's business trace (CartTracer, ProductTracer, SearchTracer): starts the page's span and
 * returns its trace id, or null when no span could be started.
 */
public interface BusinessTracer {
    String startBusinessSpan();
}
