/*
 * Collects timing and tag strings for one routing pass into extras, measured in
 * SystemClock.elapsedRealtime milliseconds. Per-interceptor stamps from recordPhase are reduced to
 * one cost each by logInterceptorTimings, alongside the total interceptor cost, the router cost
 * and time since creation; flush then hands the whole extras map to RouteTracer.
 * markInterceptorStart and markRouterStart must run before the matching log call for those costs
 * to be meaningful.
 */
package app.router;

import android.os.SystemClock;

import app.router2.RouteTracer;

import com.quanoto.core.center.gaia.GaiaRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RouterTrace {

    public final String traceId;
    public final HashMap<String, Timing> timings = new HashMap<>();
    public HashMap<String, String> extras = new HashMap<>();
    public final long createdAt;
    public long interceptorStartAt;
    public long routerStartAt;

    public RouterTrace() {
        createdAt = SystemClock.elapsedRealtime();
        // The creation time is appended to a random UUID to form the id.
        traceId = "router_" + UUID.randomUUID().toString() + "_" + createdAt;
    }

    public void markInterceptorStart() {
        interceptorStartAt = SystemClock.elapsedRealtime();
    }

    public void markRouterStart() {
        routerStartAt = SystemClock.elapsedRealtime();
    }

    public void flush() {
        RouteTracer.getInstance().traceRouteExtra(extras);
    }

    public void logInterceptorTimings() {
        putExtra("interceptorCost", String.valueOf(SystemClock.elapsedRealtime() - interceptorStartAt));
        for (Map.Entry<String, Timing> entry : timings.entrySet()) {
            String interceptorName = entry.getKey();
            Timing timing = entry.getValue();
            // Time between phase2 and phase3 is left out when phase3 was recorded: start 100,
            // phase2 130, phase3 400, end 420 gives 30 + 20 = 50; without phase3 the cost is end
            // minus start.
            long cost = timing.phase3 == 0 ? (timing.end - timing.start) :
                    ((timing.phase2 - timing.start) + (timing.end - timing.phase3));
            putExtra(interceptorName, String.valueOf(cost));
        }
        // Clearing keeps the same interceptors from being reported again on a later call.
        timings.clear();
    }

    public void logRouterCost() {
        // Skipped when markRouterStart was never called, since routerStartAt then stays 0.
        if (routerStartAt > 0) {
            putExtra("routerCost", String.valueOf(SystemClock.elapsedRealtime() - routerStartAt));
        }
    }

    public void logElapsed(String tag) {
        putExtra(tag, String.valueOf(SystemClock.elapsedRealtime() - createdAt));
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Phase 1 starts a fresh Timing, replacing any earlier one for that interceptor; phases 2 to 4
     * only stamp an existing Timing, and other phase numbers are ignored.
     */
    public void recordPhase(int phase, String interceptor) {
        long t = SystemClock.elapsedRealtime();
        switch (phase) {
            case 1: {
                Timing timing = new Timing();
                timing.name = interceptor;
                timing.start = t;
                this.timings.put(interceptor, timing);
                break;
            }
            case 2: {
                Timing timing = timings.get(interceptor);
                if (timing != null) {
                    timing.phase2 = t;
                }
                break;
            }
            case 3: {
                Timing timing = timings.get(interceptor);
                if (timing != null) {
                    timing.phase3 = t;
                }
                break;
            }
            case 4: {
                Timing timing = timings.get(interceptor);
                if (timing != null) {
                    timing.end = t;
                }
                break;
            }
        }
    }

    public static class Timing {
        public String name;
        public long start;
        public long phase2;
        public long phase3;
        public long end;
    }

    public static void logTrace(GaiaRequest request, String key, String value) {
        if (request == null) return;
        RouterTrace trace = request.trace;
        if (trace != null) {
            trace.putExtra(key, value);
        }
    }

}
