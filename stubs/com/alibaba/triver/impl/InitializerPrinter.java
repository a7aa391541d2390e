// Stand-in for the Triver engine's initializer printer (com.alibaba.triver.impl), which is not in the
// tree: the Ariver kernel's printer that keeps each hint printed while the engine initialises.
package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InitializerPrinter implements RVProxy.Printer {

    private final List<String> hint = new CopyOnWriteArrayList<>();

    @Override
    public void print(String msg) {
        hint.add(msg);
    }

    public List<String> getHint() {
        return hint;
    }
}
