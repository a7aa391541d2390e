/*
 * Validates the runtime configuration of the mtop network layer in three ordered checks, and the
 * first failure returns with its own code. The checks are: the appKey must be set, the environment
 * mode must match across processes, and the domain must be one of the allowed hosts. Only when all
 * three pass does control reach the final SUCCESS assignment. getResult labels the result as
 * COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.tools.extension.IMtopExtension;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.intf.Mtop;

public class MTOPEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(832412844);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // The instance is looked up under the id INNER, using the application context from
            // RVEnvironmentService. Any throwable here or in the checks below lands in the outer
            // catch with the code Exception.
            Mtop mtop = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "ttid");
            // An empty appKey is taken to mean mtop was not initialized before the mini-program
            // started.
            if (TextUtils.isEmpty(mtop.getMtopConfig().appKey)) {
                result.code = "FAIL_MTOP_APPKEY_EMPTY";
                result.message = "mtop未在小程序之前初始化";
                return;
            }
            // 判断主进程和小程序进程环境是否一致
            String mtopEnv = mtop.getMtopConfig().envMode.name();
            // The mode is compared by enum name, for example ONLINE, against the string
            // IMtopExtension reports. Because of short-circuit evaluation, the extension is
            // created only outside the main process, where the comparison matters.
            if (!ProcessUtils.isMainProcess() &&
                !TextUtils.equals(mtopEnv, ExtensionPoint.as(IMtopExtension.class).create().getEnviroment())) {
                result.code = "FAIL_MTOP_ENVIROMENT";
                result.message = "主进程MTOP环境与小程序MTOP环境不一致，当前环境:" + mtopEnv;
                return;
            }
            // 判断域名是否可用
            String domain = mtop.getMtopConfig().mtopDomain.getDomain(mtop.getMtopConfig().envMode);
            switch (mtop.getMtopConfig().envMode) {
                case ONLINE: {
                    if (!TextUtils.equals("guide-acs.m.taobao.com", domain) &&
                        !TextUtils.equals("acs.m.taobao.com", domain)) {
                        result.code = "FAIL_MTOP_DOMAIN";
                        result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                }
                case PREPARE: {
                    if (!TextUtils.equals("guide-acs.wapa.taobao.com", domain) &&
                        !TextUtils.equals("acs.wapa.taobao.com", domain)) {
                        result.code = "FAIL_MTOP_DOMAIN";
                        result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                }
                // Modes other than ONLINE and PREPARE skip the domain check and fall through to
                // SUCCESS.
                default: break;
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.COREENV;
        return result;
    }
}
