// Stand-in for the Taopai material SDK's parameters of the music category request.
package com.taobao.taopai.business.material.request.business.musicetype;

import com.taobao.taopai.business.material.request.base.BaseMaterialParams;

public class MusicTypeListParams extends BaseMaterialParams {
}
