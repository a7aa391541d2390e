// Stand-in for the Taopai SDK's one-argument factory (com.taobao.taopai.stage.ObjectFactory1): a compositor makes
// each extension with it, handing in its extension host.
package com.taobao.taopai.stage;

public interface ObjectFactory1<A, R> {

    R create(A argument);
}
