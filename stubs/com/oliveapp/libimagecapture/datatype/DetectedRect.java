// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.oliveapp.libimagecapture.datatype;

/** Where the engine found the card in the picture. */
public class DetectedRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
