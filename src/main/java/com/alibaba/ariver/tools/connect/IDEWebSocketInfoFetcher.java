/*
 * Builds the WebSocket URL used when the mini app is started from the IDE plugin. The constructor
 * reads the link group and the online or offline choice from the start parameters, and
 * fetchWebSocketInfo fills scheme, host and link group into a URL template, or returns an empty
 * URL when no link group was given.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IDEWebSocketInfoFetcher implements WebSocketInfoFetcher {

    private static final String LOG_TAG = "RVTools_IDEWebSocketInfoFetcher";

    private String linkGroup;

    /**
     * Template with ${...} placeholders; ${LINK_GROUP} appears twice, in the path and as roleId.
     */
    private static final String WEB_SOCKET_URL = "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}";

    private static final String SERVER_HOST_OFFLINE = "openchannel.stable.example";

    private static final String SERVER_HOST_ONLINE = "openchannel.example";

    private static final String SCHEME_OFFLINE = "ws";

    private static final String SCHEME_ONLINE = "wss";

    private boolean useOnlineServer;

    static {
        ReportUtil.addClassCallTime(1917701152);
        ReportUtil.addClassCallTime(-1199706098);
    }

    public IDEWebSocketInfoFetcher(Bundle startParams) {
        this.linkGroup = BundleUtils.getString(startParams, "RVTools_linkGroup");
        // Defaults to the online server when the start parameters lack this key.
        this.useOnlineServer = BundleUtils.getBoolean(startParams, "useOnlineServer", true);
    }

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        // An empty or missing link group yields an info object with an empty URL, not null.
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.e(LOG_TAG, "empty link group");
            return new RVToolsWebSocketInfo("");
        } else {
            String websocketUrl = generateWebSocketUrl();
            return new RVToolsWebSocketInfo(websocketUrl);
        }
    }

    private String generateWebSocketUrl() {
        // replaceAll treats each pattern as a regex, hence the escaped dollar sign and braces, and
        // replaces every occurrence. For example, online mode with link group g1 gives scheme wss,
        // the online host, path /group/connect/g1 and roleId=g1.
        return WEB_SOCKET_URL.replaceAll("\\$\\{SCHEME\\}", useOnlineServer ? SCHEME_ONLINE : SCHEME_OFFLINE)
                .replaceAll("\\$\\{HOST\\}", useOnlineServer ? SERVER_HOST_ONLINE : SERVER_HOST_OFFLINE)
                .replaceAll("\\$\\{LINK_GROUP\\}", linkGroup);
    }
}
