/*
 * Checks whether the mtop gateway can be used. The version step confirms that MtopBusiness has
 * setOpenBiz(String). The environment step runs a chain of checks on the "INNER" Mtop instance and
 * stops at the first failure. In order, the chain checks the appKey, that a non-main process uses
 * the same environment as the extension, that the domain fits the environment mode, that a login
 * session exists, and which login implementation is in place. Each early return leaves its failure
 * code and message in the shared Result, which getResult tags.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.tools.extension.IMtopExtension;
import com.alibaba.triver.tools.utils.ReportUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.ISession;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.login.DefaultLoginImpl;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.lang.reflect.Field;

import mtopsdk.mtop.intf.Mtop;

public class MTOPDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detectVersion(Context context) {
        try {
            // getMethod throws when the method is missing, and the catch turns that into an
            // "Exception" code.
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.versionCode = "SUCCESS";
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        try {
            Context appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // The instance is fetched under the "INNER" id with the application context from
            // RVEnvironmentService, and every later check reads its config.
            Mtop mtopOuter = Mtop.instance("INNER", appContext, "ttid");
            String appKey = mtopOuter.getMtopConfig().appKey;
            if (TextUtils.isEmpty(appKey)) {
                result.enviromentCode = "FAIL_MTOP_APPKEY_EMPTY";
                result.enviromentMessage = "mtop未正常初始化，无法获取到appkey";
                return;
            }

            String envName = mtopOuter.getMtopConfig().envMode.name();
            // The main process skips this check. In other processes, the envMode name must exactly
            // equal the string that the IMtopExtension implementation reports.
            if (!ProcessUtils.isMainProcess() && !TextUtils.equals(envName,
                    ExtensionPoint.as(IMtopExtension.class).create().getEnviroment())) {
                result.enviromentCode = "FAIL_MTOP_ENVIROMENT";
                result.enviromentMessage = "主进程MTOP环境与小程序MTOP环境不一致，当前环境:" + envName;
                return;
            }

            // The domain is resolved for the current envMode. ONLINE and PREPARE each accept two
            // hosts, and any other mode skips the domain check.
            String domain = mtopOuter.getMtopConfig().mtopDomain.getDomain(mtopOuter.getMtopConfig().envMode);
            switch (mtopOuter.getMtopConfig().envMode) {
                case ONLINE:
                    if (!TextUtils.equals("guide-acs.m.taobao.com", domain) &&
                            !TextUtils.equals("acs.m.taobao.com", domain)) {
                        result.enviromentCode = "FAIL_MTOP_DOMAIN";
                        result.enviromentMessage = "不支持的mtop域名:" + domain;
                        return;
                    }
                    break;
                case PREPARE:
                    if (!TextUtils.equals("guide-acs.wapa.taobao.com", domain) &&
                            !TextUtils.equals("acs.wapa.taobao.com", domain)) {
                        result.enviromentCode = "FAIL_MTOP_DOMAIN";
                        result.enviromentMessage = "不支持的mtop域名:" + domain;
                        return;
                    }
                default:
                    break;
            }

            try {
                // The session is first checked directly, then by reflection on the api Login
                // class. Only a null reflected value fails the check, and any exception thrown in
                // this lookup is ignored so the later checks still run.
                if (Login.session == null) {
                    Class loginClass = Class.forName("com.taobao.login4android.api.Login");
                    Field loginField = loginClass.getDeclaredField("session");
                    loginField.setAccessible(true);
                    ISession sessoin = (ISession) loginField.get(loginClass);
                    if (sessoin == null) {
                        result.enviromentCode = "FAIL_UCC_ENVIROMENT";
                        result.enviromentMessage = "统一登录sdk未正常初始化";
                        return;
                    }
                }
            } catch (Throwable e) {

            }

            // A DefaultLoginImpl login also runs a fixed version comparison. On success, the
            // message records the login kind plus the appKey, for example "customlogin:" followed
            // by the key.
            if (RemoteLogin.getLogin(mtopOuter) instanceof DefaultLoginImpl) {
                String minVersion = "4.5.6.28";
                String now = "4.5.7.24";
                int compare = ReportUtils.compareVersion(minVersion, now);
                if (compare > 0) {
                    result.enviromentCode = "FAIL_UCC_ENVIROMENT";
                    result.enviromentMessage = "统一登录SDK版本过旧， 当前版本：" + now;
                    return;
                }
                result.enviromentCode = "SUCCESS";
                result.enviromentMessage = "defaultlogin:" + appKey;
            } else {
                result.enviromentCode = "SUCCESS";
                result.enviromentMessage = "customlogin:" + appKey;
            }
        } catch (Throwable e) {
            result.enviromentCode = "Exception";
            result.enviromentMessage = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "mtop网关请求能力";
        return result;
    }
}
