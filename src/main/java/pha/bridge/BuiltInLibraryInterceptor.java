/*
 * Supplies local copies of known third-party scripts, so that a request for one of them can be
 * answered from the app's bundled assets. Each URL is tested against a fixed list of markers in
 * order, and the first match opens the paired file under the "pha-built-in-library" asset folder.
 * A null result means no local copy is offered: the URL is empty, it matches nothing, no context
 * is available, or the asset cannot be opened.
 */
package pha.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.PHAGlobal;

import java.io.File;
import java.io.InputStream;

public class BuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
  @Override
  public InputStream getBuiltInScript(String url) {
    if (!TextUtils.isEmpty(url)) {
      Context context = PHAGlobal.instance().context();
      if (context == null) {
        return null;
      }
      try {
        // The checks use contains rather than equals, so a URL that carries a scheme prefix or a
        // trailing query string still matches its marker.
        if (url.contains("//g.alicdn.com/mtb/lib-windvane/3.0.7/windvane.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "windvane.js");
        } else if (url.contains("//g.alicdn.com/mtb/lib-mtop/2.6.1/mtop.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "mtop.js");
        } else if (url.contains("//g.alicdn.com/jstracker/sdk-assests/5.1.0/index.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "jstracker.js");
        } else if (url.contains("//g.alicdn.com/ali-lib/aplus/0.1.1/index.js")){
          return context.getAssets().open("pha-built-in-library" + File.separator + "aplus.js");
        } else if (url.contains("//g.alicdn.com/mtb/lib-login/2.2.0/login.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "login.js");
        } else if (url.contains("//g.alicdn.com/mtb/lib-promise/3.1.3/polyfillB.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "promise.js");
        } else if (url.contains("//g.alicdn.com/ali-lib/appear-polyfill/0.1.2/index.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "appear.js");
        } else if (url.contains("//g.alicdn.com/code/lib/rax/1.1.4/rax.min.js")) {
          return context.getAssets().open("pha-built-in-library" + File.separator + "rax.js");
        }
      } catch (Throwable throwable) {
        return null;
      }
    }
    return null;
  }
}
