/*
 * Supplies a ShareStatistics object on request through a single method with no declared state.
 */
package com.quanoto.modules.share.core.bridge;

import com.quanoto.modules.share.core.model.ShareStatistics;

public interface ShareStatisticsProvider {
    ShareStatistics getStatistics();
}
