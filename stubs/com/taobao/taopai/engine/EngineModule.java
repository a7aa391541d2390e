// Stand-in for the Taopai engine's native module (com.taobao.taopai.engine.EngineModule): loads the native
// renderer and media engine before its classes are used. That engine is not in this build, so initialize()
// fails as a missing native library does, and initializeNoThrow() answers false.
package com.taobao.taopai.engine;

public final class EngineModule {

    private EngineModule() {
    }

    public static void initialize() throws UnsatisfiedLinkError {
        throw new UnsatisfiedLinkError("no native Taopai engine in this build");
    }

    public static boolean initializeNoThrow() {
        try {
            initialize();
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
