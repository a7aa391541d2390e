// Stand-in for part of the Slide remote-configuration SDK of Taobao (com.taobao.slide), which is not
// served: a pushed payload that can tell whether it is complete.
package com.taobao.slide.model;

public interface ValidDO {

    boolean isValid();
}
