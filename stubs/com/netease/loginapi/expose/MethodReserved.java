// Stand-in for the URS SDK's marker of classes whose methods obfuscation keeps (com.netease.loginapi.expose).
package com.netease.loginapi.expose;

public interface MethodReserved {
}
