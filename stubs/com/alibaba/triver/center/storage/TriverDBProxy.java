// Stand-in for the Triver mini-app engine's storage of app infos (com.alibaba.triver.center.storage);
// the engine is not in this build.
package com.alibaba.triver.center.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The database the engine keeps its app infos in; the host app may provide it. */
public interface TriverDBProxy extends Proxiable {
}
