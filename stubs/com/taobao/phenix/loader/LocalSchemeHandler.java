// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix): a handler that the app
// registers for its own url scheme; Phenix asks it for the encoded image bytes of such urls.
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

public interface LocalSchemeHandler {
    boolean isSupported(String url);

    ResponseData handleScheme(String url) throws IOException;
}
