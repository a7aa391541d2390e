// Stand-in for the Ariver mini-app engine's extension lookup (com.alibaba.ariver): the engine makes the
// extension that a host's manifest registered for an interface at its start; no engine starts in this
// build, so no extension is registered and create() answers null (callers treat that as "none").
package com.alibaba.ariver.kernel.api.extension;

public final class ExtensionPoint<T extends Extension> {

    private ExtensionPoint() {
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>();
    }

    public T create() {
        return null;
    }
}
