/*
 * Makes sure the SDK has an id and key, calling the initSdk endpoint only when the stored pair
 * fails SdkUtils.validateIdAndKey. A fetched pair must pass its signature check before it is
 * written to NEConfig and newInitDone is called. execute returns a two-entry map with keys "id"
 * and "key", whether the pair was cached or freshly fetched. Any failure is wrapped in a
 * PretaskException that names this task.
 */
package com.netease.loginapi.impl.task;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.HttpPretask;
import com.netease.loginapi.http.PretaskException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.tool.UrlBuilder;
import com.netease.loginapi.library.vo.RSdkInit;
import com.netease.loginapi.library.vo.RequestBody;
import com.netease.loginapi.util.SdkUtils;
import com.netease.urs.android.http.HttpMethod;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化任务.<br/>
 * 任务成功输出: 存储有全局ID和密钥的Map实例
 *
 * @see com.netease.loginapi.http.HttpPretask
 */
public class SdkInitTask extends HttpPretask implements MethodReserved {
    static {
        ReportUtil.addClassCallTime(-626527800);
        ReportUtil.addClassCallTime(179482440);
    }

    @Override
    public synchronized Object execute() throws PretaskException {
        String id = NEConfig.getId();
        String key = NEConfig.getKey();
        if (!SdkUtils.validateIdAndKey(id, key)) {// 未被赋过值！
            try {
                String url = UrlBuilder.build("/yd/nonlogin/client/initSdk.do");// 请求的地址
                RSdkInit rSdkInit = URSHttp.sync().want(RSdkInit.class).read(HttpMethod.POST, url, new RequestBody());
                if (!rSdkInit.validSign()) {
                    // A bad signature becomes business error 444. The catch below wraps it like
                    // any network or parse error.
                    throw URSException.ofBisuness(444, "Invalid sign");
                }

                id = rSdkInit.getId();
                NEConfig.setId(id);
                key = rSdkInit.getKey();
                NEConfig.setKey(key);
                NEConfig.newInitDone();
            } catch (Exception e) {
                throw new PretaskException(this, URSException.from(e));
            }
        }
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("id", id);
        map.put("key", key);
        return map;
    }

    @Override
    public URSAPI getAPI() {
        return URSAPI.SDK_INIT;
    }
}
