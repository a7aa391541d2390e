/*
 * Starts background pre-rendering of DinamicX templates when a route opens, driven by remote
 * config. Each request reads the "android_dxPreRenderConfigs" config. If the switch is on and the
 * business list is non-empty, it queues a task that finds a business entry matching the URL path,
 * converts that entry's templates into DXTemplateItem objects and passes them to PelriToManager.
 * The request itself goes on unchanged and does not wait for the task.
 */
package com.quanoto.center.gaia;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import app.config.ConfigService;

import task.TaskExecutor;
import task.TaskRunnable;

import app.garrarex.PelriToManager;

import account.ServiceRegistry;

import task.RunnableTask;

import app.util.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DXPreRenderInterceptor implements Interceptor2 {

    /**
     * Remote config shape: a switch string plus a list of business entries. Fields are public so
     * the config service can fill them by deserialization.
     */
    public static class DXPreRenderConfig implements Serializable {
        private static final long serialVersionUID = 9138897401706120470L;
        public List<DXPreRenderItem> bizList;
        /**
         * Compared with the exact string "true". Any other value, including null or "TRUE",
         * disables pre-rendering.
         */
        public String preRenderSwitch;
    }

    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        final GaiaRequest request = chain.request();
        // A null URI is passed to the path helper as an empty string.
        final String path = UrlUtils.getPath(request.uri != null ? request.uri.toString() : "");
        final DXPreRenderConfig dXPreRenderConfig = ServiceRegistry.getService(ConfigService.class).observeConfig("android_dxPreRenderConfigs", DXPreRenderConfig.class, null);
        // Nothing is queued unless the config exists, the switch is "true" and the list has at
        // least one entry.
        if (dXPreRenderConfig != null && "true".equals(dXPreRenderConfig.preRenderSwitch) && dXPreRenderConfig.bizList != null && dXPreRenderConfig.bizList.size() > 0) {
            TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                @Override
                public void run() {
                    // Pre-renders the templates of the first business whose path pattern matches the URL
                    for (int i = 0; i < dXPreRenderConfig.bizList.size(); i++) {
                        DXPreRenderItem dXPreRenderItem = dXPreRenderConfig.bizList.get(i);
                        // Matching is a plain substring test on the path. For example, a pattern
                        // "/cart" matches the path "/mobile/cart/list". Entries with no template
                        // list or no pattern are skipped.
                        if (dXPreRenderItem.templateList != null && dXPreRenderItem.urlPathMatch != null && path.contains(dXPreRenderItem.urlPathMatch)) {
                            ArrayList<DXTemplateItem> arrayList = new ArrayList<>();
                            // Each configured item becomes a new DXTemplateItem that carries only
                            // its name and version.
                            for (int j = 0; j < dXPreRenderItem.templateList.size(); j++) {
                                DXTempItem next = dXPreRenderItem.templateList.get(j);
                                DXTemplateItem dXTemplateItem = new DXTemplateItem();
                                dXTemplateItem.name = next.name;
                                dXTemplateItem.version = next.version;
                                arrayList.add(dXTemplateItem);
                            }
                            try {
                                PelriToManager.preRenderTemplates(request.getContext(), dXPreRenderItem.bizType, arrayList);
                                // Returns after the first match whether pre-rendering succeeded or
                                // threw, so later matching entries are never tried.
                                return;
                            } catch (Exception e) {
                                // Errors are only printed; they stay inside the background task
                                // and never reach the routing chain.
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                }
            }, null));
        }
        // Runs right after the task is queued, so routing never waits for pre-rendering.
        return chain.proceed2(request);
    }

    /**
     * One business entry. urlPathMatch selects the entry by substring of the path, bizType is
     * passed to the pre-render call, and templateList says what to render.
     */
    public static class DXPreRenderItem implements Serializable {
        private static final long serialVersionUID = -2619777541942375392L;
        public String bizType;
        public List<DXTempItem> templateList;
        public String urlPathMatch;
    }

    /**
     * Name and version of one template, copied straight into a DXTemplateItem.
     */
    public static class DXTempItem implements Serializable {
        private static final long serialVersionUID = 83240326707550938L;
        public String name;
        public long version;
    }
}
