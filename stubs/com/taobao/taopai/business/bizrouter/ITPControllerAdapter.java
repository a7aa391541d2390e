// Stand-in for the Taopai video SDK's page-flow controller interface (com.taobao.taopai.business.bizrouter.ITPControllerAdapter);
// the SDK is not served by the registry. Only the members the tree's pages call.
package com.taobao.taopai.business.bizrouter;

import android.content.Context;
import android.content.Intent;

/** A page-flow controller: the entry page of each scene of its workflow graph. */
public interface ITPControllerAdapter {

    /** True when the flow is described by a workflow graph. */
    boolean isGrapStructure();

    /** The url of the page that the scene's flow starts at, or null when none is registered. */
    String getEntranceInternal(Context context, String scene);

    /** Ends the flow: the page returns data as its result and closes. */
    void popAll(Intent data);

    /** Lets go of the flow's state. */
    void destroySelf();
}
