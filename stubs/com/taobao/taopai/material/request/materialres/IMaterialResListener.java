// Stand-in for the Taopai material SDK's callback of a material resource request (only failures are
// relayed: nothing in the tree reads its answer).
package com.taobao.taopai.material.request.materialres;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMaterialResListener extends IRequestFailListener {
}
