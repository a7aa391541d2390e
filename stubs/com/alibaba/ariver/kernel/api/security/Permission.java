// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {

    String authority();

    String description();
}
