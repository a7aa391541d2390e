/*
 * The contract for named URL helpers: a lookup name plus invoke on parameters and a URL.
 */
package app.web.innermethod;

import com.quanoto.klweb.nsr.innermethod.InnerMethodParams;

public interface InnerMethod {

    String getName();

    String invoke(InnerMethodParams params, String url);
}
