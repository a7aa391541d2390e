// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.ucc;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface UccService {

    void bind(Activity activity, String site, UccCallback callback);

    void bind(Activity activity, String site, Map<String, String> params, UccCallback callback);

    void unbind(String site, Map<String, String> params, UccCallback callback);

    void trustLogin(Activity activity, String site, UccCallback callback);

    void logout(Context context, String site);

    void setUccDataProvider(UccDataProvider provider);
}
