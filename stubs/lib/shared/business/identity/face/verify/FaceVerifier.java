// Stand-in for the face-verification (real-person identity) SDK that the live pages call through
// lib.shared.business.identity.face.verify: there is no camera liveness check or identity service
// here, so every verification answers "not passed" (onFail).
package lib.shared.business.identity.face.verify;

import android.content.Context;

public final class FaceVerifier {

    private FaceVerifier() {
    }

    public static void verify(Context context, String token, FaceVerifyCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    public interface FaceVerifyCallback {

        void onSuccess();

        void onFailure();

        void onReviewing();

        void onError();

        void onFail();
    }
}
