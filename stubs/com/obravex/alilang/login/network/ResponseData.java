// Stand-in for the AliLang login SDK's marker of a response payload that fastjson fills in.
package com.obravex.alilang.login.network;

public interface ResponseData {
}
