/*
 * Scores resolved IPs through a PluginManager and flattens the models into an array of IP strings.
 */
package com.netease.httpdns.score.plugin;

import com.netease.httpdns.module.IPModel;

import java.util.List;

public class ScoreManager implements IScore {

    private PluginManager mPluginManager;

    public ScoreManager() {
        mPluginManager = new PluginManager();
    }

    @Override
    public String[] getIPs(List<IPModel> models) {
        // A null or empty list gives null, not an empty array; a null model leaves a null slot at
        // its index.
        String[] hips = null;
        if (models != null && !models.isEmpty()) {
            hips = new String[models.size()];
            for (int i = 0; i < models.size(); i++) {
                IPModel model = models.get(i);
                if (model != null) {
                    hips[i] = model.ip;
                }
            }
        }
        return hips;
    }

    @Override
    public String[] serverIpScore(List<IPModel> models) {

        // A single model skips scoring, and its IP is returned as is.
        if (models != null && models.size() > 1) {
            mPluginManager.run(models);
        }

        return getIPs(models);
    }
}
