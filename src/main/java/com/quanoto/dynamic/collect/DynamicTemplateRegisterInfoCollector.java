/*
 * Contract for classes that append dynamic template registrations into a caller-supplied list. The
 * contract is serializable.
 */
package com.quanoto.dynamic.collect;

import f.k.q.b.DynamicTemplateRegisterInfo;

import java.io.Serializable;
import java.util.List;

public interface DynamicTemplateRegisterInfoCollector extends Serializable {
    void loadDynamicTemplateRegisterInfo(List<DynamicTemplateRegisterInfo> registerInfoList);
}
