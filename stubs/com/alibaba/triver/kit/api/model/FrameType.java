// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.model;

/**
 * The kinds of mini-app frame: public (the platform's own look), private (the app's own look) and
 * tool apps. The type is given by name; an unknown or missing name counts as private.
 */
public final class FrameType {
    public static final String PUB = "PUB";
    public static final String PRI = "PRI";
    public static final String TOOL = "TOOL";

    private FrameType() {
    }

    public static boolean isPub(String type) {
        return PUB.equalsIgnoreCase(type);
    }

    public static boolean isTool(String type) {
        return TOOL.equalsIgnoreCase(type);
    }

    public static boolean isPri(String type) {
        return !isPub(type) && !isTool(type);
    }
}
