// Stand-in for the UT A/B-testing SDK (com.alibaba.ut.abtest). There is no experiment server:
// every activation answers with an empty variation set, i.e. the default branch.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {

    private final Map<String, Variation> variations = new HashMap<>();

    public Variation getVariation(String name) {
        return variations.get(name);
    }

    public boolean contains(String name) {
        return variations.containsKey(name);
    }

    public int size() {
        return variations.size();
    }
}
