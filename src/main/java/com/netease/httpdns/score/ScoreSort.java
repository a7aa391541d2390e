/*
 * Orders IPs by score. For each IP the cached record is looked up or created, one speed test is
 * run, the outcome is folded into the record and stored back, and the scorer produces the final
 * order. The class is a lazily created singleton whose helpers are assigned only in init, so init
 * with a Context must run before sort or any cache accessor.
 */
package com.netease.httpdns.score;

import android.content.Context;

import com.netease.httpdns.listener.ISort;
import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.cache.ScoreCacheManager;
import com.netease.httpdns.score.plugin.ScoreManager;
import com.netease.httpdns.score.speedtest.SpeedTestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreSort implements ISort {
    private SpeedTestManager        mSpeedTestManager;
    private ScoreCacheManager       mScoreCacheManager;
    private ScoreManager            mScoreManager;

    private static class Holder{
        private static final ScoreSort INSTANCE = new ScoreSort();
    }

    private ScoreSort(){
    }

    public static ScoreSort getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Cached records are reused, so success and failure counts accumulate across sorts; an IP
     * without one starts from a fresh record with zero counters.
     */
    private List<IPModel> createIPModels(List<String> iplist){
        List<IPModel> models = new ArrayList<IPModel>();
        for (int i = 0; i < iplist.size(); i++){
            String ip = iplist.get(i);
            IPModel model = mScoreCacheManager.getIPModel(ip);
            if (model == null)
                model = new IPModel(ip);
            models.add(model);
        }

        return models;
    }

    @Override
    public List<String> sort(List<String> iplist){
        // Null, empty and one-element lists are returned unchanged, and no speed test is run for
        // them.
        if (iplist ==null || iplist.size() < 2)
            return iplist;

        List<IPModel> models = createIPModels(iplist);
        for (IPModel model : models){
            // A negative result counts as a failed probe; its latency is then recorded as "9999",
            // so failed IPs carry a large delay. The counters are parsed, incremented and stored
            // back as strings.
            int rtt = mSpeedTestManager.speedTest(model.ip);
            if (rtt >= 0){
                model.rtt = String.valueOf(rtt);
                model.successNum = String.valueOf(Integer.valueOf(model.successNum)+1);
                model.finallySuccessTime = String.valueOf(System.currentTimeMillis());
            } else {
                model.rtt = "9999";
                model.errNum = String.valueOf(Integer.valueOf(model.errNum)+1);
                model.finallyFailTime = String.valueOf(System.currentTimeMillis());
            }

            // Stored under the IP, so the updated record replaces any cached one for the next
            // sort.
            mScoreCacheManager.insertModel(model.ip, model);
        }

        String[] result = mScoreManager.serverIpScore(models);
        // The returned list is a fixed-size view over the scorer's array, so callers cannot add or
        // remove elements.
        return Arrays.asList(result);
    }

    public void init(Context context){
        mSpeedTestManager = new SpeedTestManager();
        mSpeedTestManager.init();
        mScoreCacheManager = new ScoreCacheManager(context);
        mScoreManager = new ScoreManager();
    }

    public void clearMemory() {
        mScoreCacheManager.clearMemoryCache();
    }

    public List<IPModel> getAllMemoryCache() {
        return mScoreCacheManager.getAllMemoryCache();
    }

    public IPModel getIPModel(String ip){
        return mScoreCacheManager.getIPModel(ip);
    }
}
