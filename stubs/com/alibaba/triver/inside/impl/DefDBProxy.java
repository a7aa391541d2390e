// Stand-in for the Triver mini-app engine's default app-info database (com.alibaba.triver.inside.impl);
// the engine is not in this build, so nothing is stored.
package com.alibaba.triver.inside.impl;

import com.alibaba.triver.center.storage.TriverDBProxy;

public class DefDBProxy implements TriverDBProxy {
}
