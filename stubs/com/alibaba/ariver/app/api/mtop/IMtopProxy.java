// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Sends a mini app's gateway (MTOP) requests; the host app provides it. */
public interface IMtopProxy extends Proxiable {
}
