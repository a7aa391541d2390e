// Stand-in for the Ariver kernel's marker of a proxy interface that the host app may provide.
package com.alibaba.ariver.kernel.common;

public interface Proxiable {
}
