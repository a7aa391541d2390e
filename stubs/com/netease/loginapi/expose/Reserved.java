// Stand-in for the URS SDK's marker of classes that obfuscation keeps whole (com.netease.loginapi.expose).
package com.netease.loginapi.expose;

public interface Reserved {
}
