/*
 * Public facade for password-based flows, built over the HKEApi singleton. initialize sets up
 * HKEApi first and then wraps its request executor in a single instance. getInstance fails its
 * state check until that has happened. Most operations forward straight to HKEApi.getInstance().
 * setPassword, changePassword and signMessageWithBusinessMessage instead check their string
 * arguments and report bad input to the callback with code 268500993. Otherwise they queue a
 * request on the executor under a tag, and the matching cancel methods remove requests by that
 * tag.
 */
package cn.com.lorvatix.sdk.hke;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.CFCACertificate;
import cn.com.lorvatix.sdk.hke.util.ErrorMessages;
import cn.com.lorvatix.sdk.hke.util.Preconditions;

public class HKEWithPasswordApi {
  private static HKEWithPasswordApi instance;
  /**
   * Request executor taken from HKEApi at construction. Requests added through it here are
   * cancelled by their string tag.
   */
  private final RequestExecutor api;

  private HKEWithPasswordApi(HKEApi api) {
    this.api = api.getRequestExecutor();
  }

  public static HKEWithPasswordApi getInstance() {
    // Guards against use before initialize. Only the two initialize overloads ever set instance.
    Preconditions.checkState(null != instance, "Should call initialize before getInstance");
    return instance;
  }

  public static String getVersion() {
    return HKEApi.getVersion();
  }

  public static void initialize(Context context, String orgID, String appID, HKEServiceType hkeServiceType) {
    // HKEApi must be initialized first, because the constructor below reads its request executor.
    HKEApi.initialize(context, orgID, appID, hkeServiceType);
    // Only the first call creates the wrapper. Later calls still re-run HKEApi.initialize but keep
    // the existing wrapper.
    if (null == instance) instance = new HKEWithPasswordApi(HKEApi.getInstance());
  }

  @Deprecated
  public static void initialize(Context context, String orgID, String appID) {
    // Uses the same order as the four-argument overload, but without a service type.
    HKEApi.initialize(context, orgID, appID);
    if (instance == null) instance = new HKEWithPasswordApi(HKEApi.getInstance());
  }

  public void authenticateWithServerSignature(String serverRandomSignature, Callback<AuthenticateInfo> callback) {
    HKEApi.getInstance().authenticateWithServerSignature(serverRandomSignature, callback);
  }

  public void cancelAll() {
    HKEApi.getInstance().cancelAll();
  }

  public void cancelAuthenticate() {
    HKEApi.getInstance().cancelAuthenticate();
  }

  public void cancelChangePassword() {
    // The string must match the tag set in changePassword exactly, or nothing is cancelled.
    api.cancel("CHANGE_PASSWORD");
  }

  public void cancelDownloadCertificate() {
    HKEApi.getInstance().cancelDownloadCertificate();
  }

  public void cancelRequestHKEServerRandom() {
    HKEApi.getInstance().cancelRequestHKEServerRandom();
  }

  public void cancelSetPassword() {
    // Must match the tag set in setPassword.
    api.cancel("SET_PASSWORD");
  }

  public void cancelSign() {
    HKEApi.getInstance().cancelSign();
  }

  public void changePassword(String originalEncryptedPassword, String originalEncryptedCilentRandom, String newEncryptedPassword, String newEncryptedCilentRandom, final Callback<Void> paramCallback) {
    // Bad input never reaches the executor. The exception message is formatted into an
    // HKEException with code 268500993 and delivered through onError on the caller's thread before
    // this method returns.
    try {
      Preconditions.checkArgument(!TextUtils.isEmpty(originalEncryptedPassword), "originalEncryptedPassword must not be empty");
      Preconditions.checkArgument(!TextUtils.isEmpty(originalEncryptedCilentRandom), "originalEncryptedCilentRandom must not be empty");
      Preconditions.checkArgument(!TextUtils.isEmpty(newEncryptedPassword), "newEncryptedPassword must not be empty");
      Preconditions.checkArgument(!TextUtils.isEmpty(newEncryptedCilentRandom), "newEncryptedCilentRandom must not be empty");
    } catch (Exception localException) {
      String str = ErrorMessages.format(268500993, "changePassword", localException.getLocalizedMessage());
      paramCallback.onError(new HKEException(268500993, str));
      return;
    }
    // The request's Integer result is dropped and the caller receives onResult(null). Both
    // wrappers skip the call when the callback is null. The queued request is tagged
    // CHANGE_PASSWORD for cancelChangePassword.
    this.api.add(new ChangePasswordRequest(originalEncryptedPassword, originalEncryptedCilentRandom, newEncryptedPassword, newEncryptedCilentRandom, new Response.ResultCallback<Integer>() {
      @Override
      public void onResult(Integer paramAnonymousInteger) {
        if (paramCallback != null) {
          paramCallback.onResult(null);
        }
      }
    }, new Response.ErrorCallback() {
      @Override
      public void onError(HKEException paramAnonymousHKEException) {
        if (paramCallback != null) {
          paramCallback.onError(paramAnonymousHKEException);
        }
      }
    })).setTag("CHANGE_PASSWORD");
  }

  public void downloadCertificate(Callback<CFCACertificate> paramCallback) {
    HKEApi.getInstance().downloadCertificate(paramCallback);
  }

  public boolean isSupportSE() {
    return HKEApi.getInstance().isSupportSE();
  }

  public void requestHKEServerRandom(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, Callback<String> paramCallback) {
    HKEApi.getInstance().requestHKEServerRandom(paramString1, paramString2, paramString3, paramString4, paramString5, paramCallback);
  }

  public void setPassword(String encryptedPassword, String encryptedClientRandom, final Callback<Void> callback) {
    // Both strings must be non-empty. For example, an empty encryptedClientRandom produces an
    // immediate onError with code 268500993 and no request is queued.
    try {
      Preconditions.checkArgument(!TextUtils.isEmpty(encryptedPassword), "encryptedPassword must not be empty");
      Preconditions.checkArgument(!TextUtils.isEmpty(encryptedClientRandom), "encryptedClientRandom must not be empty");
    } catch (Exception localException) {
      String str = ErrorMessages.format(268500993, "setPassword", localException.getLocalizedMessage());
      callback.onError(new HKEException(268500993, str));
      return;
    }
    // As in changePassword, the Integer result becomes onResult(null). The request is tagged
    // SET_PASSWORD for cancelSetPassword.
    api.add(new SetPasswordRequest(encryptedPassword, encryptedClientRandom, new Response.ResultCallback<Integer>() {
      @Override
      public void onResult(Integer paramAnonymousInteger) {
        if (callback != null) {
          callback.onResult(null);
        }
      }
    }, new Response.ErrorCallback() {
      @Override
      public void onError(HKEException paramAnonymousHKEException) {
        if (callback != null) {
          callback.onError(paramAnonymousHKEException);
        }
      }
    })).setTag("SET_PASSWORD");
  }

  public void signMessageWithBusinessMessage(String businessText, String businessTextSignature, String signAlgorithm, String digestAlgorithm, final Callback<String> callback) {
    // Only businessText and businessTextSignature are checked. The two algorithm names are passed
    // through unchanged, even when null or empty.
    try {
      Preconditions.checkArgument(!TextUtils.isEmpty(businessText), "businessText must not be empty");
      Preconditions.checkArgument(!TextUtils.isEmpty(businessTextSignature), "businessTextSignature must not be empty");
    } catch (Exception localException) {
      String str = ErrorMessages.format(268500993, "signMessageWithBusinessMessage", localException.getLocalizedMessage());
      callback.onError(new HKEException(268500993, str));
      return;
    }
    // The signature string produced by the request goes to the callback as is. The request is
    // tagged SIGN on the executor.
    api.add(new SignRequest(businessText, businessTextSignature, signAlgorithm, digestAlgorithm, new Response.ResultCallback<String>() {
      @Override
      public void onResult(String paramAnonymousString) {
        if (callback != null) {
          callback.onResult(paramAnonymousString);
        }
      }
    }, new Response.ErrorCallback() {
      @Override
      public void onError(HKEException paramAnonymousHKEException) {
        if (callback != null) {
          callback.onError(paramAnonymousHKEException);
        }
      }
    })).setTag("SIGN");
  }
}
