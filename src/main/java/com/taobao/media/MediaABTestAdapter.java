/*
 * Resolves an A/B-test bucket name for a key and group through UTABTest. It reads the "bucket"
 * variation and returns an empty string whenever activation yields nothing or throws.
 */
package com.taobao.media;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.taobao.adapter.ABTestAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaABTestAdapter implements ABTestAdapter{
    static {
        ReportUtil.addClassCallTime(1558738806);
        ReportUtil.addClassCallTime(-74003351);
    }

    @Override
    public String getBucket(String key, String group) {
        String bucket = "";
        // Any Throwable is caught, including errors, so callers always get the empty default
        // instead of a failure.
        try {
            VariationSet variationSet = UTABTest.activate(key, group);
            // An empty variation set is handled like null, leaving the empty bucket.
            if (variationSet != null && variationSet.size() > 0) {
                Variation variation = variationSet.getVariation("bucket");
                if (variation != null) {
                    bucket = variation.getValueAsString("bucket");
                }
            }
        } catch (Throwable e) {
            // fall back to the empty bucket
        }
        return bucket;
    }
}
