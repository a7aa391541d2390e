/*
 * Process-wide atomic counter held in a static field, starting at 1.
 */
package app.publish.track;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceCounter {

    public static AtomicInteger counter = new AtomicInteger(1);
}
