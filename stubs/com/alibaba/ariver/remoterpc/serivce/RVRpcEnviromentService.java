// Stand-in for the Ariver remote-RPC kit's environment service type
// (com.alibaba.ariver.remoterpc.serivce, the package name as the kit spells it), which the tree's
// TriverRpcEnvProxy implements: the app id and app key the RPC calls are signed with.
package com.alibaba.ariver.remoterpc.serivce;

public interface RVRpcEnviromentService {

    String getAppId();

    String getAppKey();
}
