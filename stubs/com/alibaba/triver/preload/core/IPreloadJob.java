// Stand-in for the Triver preload kit's job contract (com.alibaba.triver.preload.core), which the tree's
// PreloadScheduler runs and its preload jobs implement but does not hold: a job makes one result for a
// preload point, names itself and gives the class of its result.
package com.alibaba.triver.preload.core;

import java.util.Map;

public interface IPreloadJob<T> {

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);

    Class<T> getResultClazz();

    String getJobName();
}
