package tracing;

/**
 * Keys under which a tracing span id travels in a fragment's arguments.
 */
public final class TracingKeys {

    /** The id of the business span started when the cart tab is opened. */
    public static final String SPAN_KEY = "tracing_span_context";

    private TracingKeys() {
    }
}
