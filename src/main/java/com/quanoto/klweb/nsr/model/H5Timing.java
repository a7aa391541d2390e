package com.quanoto.klweb.nsr.model;

import java.io.Serializable;

/**
 * The page's window.performance.timing (W3C Navigation Timing), as the web view hands it back in
 * JSON: each field is a time in ms since the epoch, 0 when the phase did not happen.
 */
public class H5Timing implements Serializable {
    private static final long serialVersionUID = 1L;

    public long navigationStart;
    public long unloadEventStart;
    public long unloadEventEnd;
    public long redirectStart;
    public long redirectEnd;
    public long fetchStart;
    public long domainLookupStart;
    public long domainLookupEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnectionStart;
    public long requestStart;
    public long responseStart;
    public long responseEnd;
    public long domLoading;
    public long domInteractive;
    public long domContentLoadedEventStart;
    public long domContentLoadedEventEnd;
    public long domComplete;
    public long loadEventStart;
    public long loadEventEnd;
}
