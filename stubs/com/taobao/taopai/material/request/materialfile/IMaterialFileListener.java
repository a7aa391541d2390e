// Stand-in for the Taopai material SDK's callback of the material_file request (only failures are relayed:
// nothing in the tree reads its answer).
package com.taobao.taopai.material.request.materialfile;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMaterialFileListener extends IRequestFailListener {
}
