/*
 * Holds the parsed reply of the nearby-store lookup. The nested data, result and info classes
 * mirror the JSON, and isValid decides whether the reply shows any store.
 */
package com.quanoto.minapp.lbs;

import com.quanoto.base.util.collections.CollectionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * mtop.wdk.lbs.store.getLbsInfo 接口的返回数据
 */
@SuppressWarnings("unused")
public class MTopResponseModel implements Serializable {

    public String api;
    public String v;
    public Data data;

    static {
        ReportUtil.addClassCallTime(-402185251);
    }

    /**
     * True only when data exists, its result list is non-empty and at least one result has a
     * non-empty infos list; for example, results [{infos: []}, {infos: [x]}] give true and
     * [{infos: []}] gives false.
     */
    public boolean isValid() {
        if (data == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(data.result)) {
            return false;
        }
        for (Data.Result result : data.result) {
            if (!CollectionUtils.isEmpty(result.infos)) {
                return true;
            }
        }
        return false;
    }

    public static class Data implements Serializable {
        public List<Result> result;

        static {
            ReportUtil.addClassCallTime(959541297);
        }

        public static class Result implements Serializable {
            public List<Info> infos;

            static {
                ReportUtil.addClassCallTime(-1518522352);
            }
        }

        public static class Info implements Serializable {
            static {
                ReportUtil.addClassCallTime(1374694753);
            }
        }
    }
}
