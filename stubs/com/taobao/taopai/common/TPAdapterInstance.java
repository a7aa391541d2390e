// Stand-in for the host adapters of Taobao's Taopai video SDK (com.taobao.taopai.common): the app
// plugs in its sign-in and navigation through these; implementations are in the tree.
package com.taobao.taopai.common;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;

public final class TPAdapterInstance {

    public static ITPLoginAdapter mLoginAdapter;
    /** The page opener that NavSupport gives (TPNavAdapter, by the app's page urls) unless the app sets another. */
    public static ITPNavAdapter mNavAdapter = NavSupport.getInstance();
    /** The image loader that ImageSupport gives (Phenix behind TPImgAdapterImpl) unless the app sets another. */
    public static ITPImageAdapter mImageAdapter = ImageSupport.getInstance();

    private TPAdapterInstance() {
    }
}
