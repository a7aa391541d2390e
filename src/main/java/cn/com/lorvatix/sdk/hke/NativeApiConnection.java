/*
 * Executes SDK requests by sending each request type to a call in the native "hke" library. handle
 * picks a handler through a chain of instanceof checks. Each handler unpacks the request's fields
 * and calls the matching native method. It then wraps the outcome in Response.success or throws
 * the HKEException carried by the failed JniResult. The certificate, authenticate and
 * server-random handlers also read from the CertificatesManager singleton, so
 * CertificatesManager.init must have run before those requests arrive. Operations that produce no
 * value report success as Integer 0.
 */
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.CFCACertificate;
import cn.com.lorvatix.sdk.hke.data.DeviceInfo;
import cn.com.lorvatix.sdk.hke.data.JniResult;
import cn.com.lorvatix.sdk.hke.util.ErrorMessages;

import java.util.List;

class NativeApiConnection
    implements RequestHandler {
  static {
    // Loaded here too, so these native methods bind even if CertificatesManager has not been
    // loaded yet. Loading the same library again in the same class loader has no further effect.
    System.loadLibrary("hke");
  }

  private Response handleDownloadCertificate() throws HKEException {
    // The native download returns no certificate. Success only means the list held by
    // CertificatesManager can now be read.
    JniResult localJniResult = downloadCertificate();
    if (!localJniResult.isSuccess()) {
      throw localJniResult.getException();
    }
    List<CFCACertificate> localList = CertificatesManager.getInstance().getCertificates();
    // An empty list after a reported success still counts as a failure and uses code 268566537.
    if (localList.size() == 0) {
      String str = ErrorMessages.format(268566537, "DownloadCertificate", "Download certificate error");
      throw new HKEException(268566537, str);
    }
    // The newly downloaded certificate is the last one in the list
    return Response.success(localList.get(localList.size() - 1));
  }

  private Response handleAuthenticate(AuthenticateRequest paramAuthenticateRequest) throws HKEException {
    // getOrThrow stops here when the native call fails, so the certificate list is attached only
    // to a successful result.
    AuthenticateInfo localAuthenticateInfo = authenticate(paramAuthenticateRequest.getServerRandomSignature()).getOrThrow();
    localAuthenticateInfo.setCertificates(CertificatesManager.getInstance().getCertificates());
    return Response.success(localAuthenticateInfo);
  }

  private Response handleServerRandom(ServerRandomRequest paramServerRandomRequest) throws HKEException {
    // The DeviceInfo from HKEApi receives the local certificate serial number, looked up by name,
    // identity type and identity number. Its toString form is then sent as the last native
    // argument.
    Object localObject = HKEApi.getInstance().getDeviceInfo();
    CertificatesManager localCertificatesManager = CertificatesManager.getInstance();
    String str1 = localCertificatesManager.getLocalCertSN(paramServerRandomRequest.getName(), paramServerRandomRequest.getIdentityType(), paramServerRandomRequest.getIdentityNumber());
    ((DeviceInfo) localObject).setCertSN(str1);
    String str2 = ((DeviceInfo) localObject).toString();
    // Argument order must match the native signature: name, identity type, identity number, phone
    // number, extension info, an empty string, then the device info text.
    JniResult localJniResult = requestServerRandom(paramServerRandomRequest.getName(), paramServerRandomRequest.getIdentityType(), paramServerRandomRequest.getIdentityNumber(), paramServerRandomRequest.getPhoneNumber(), paramServerRandomRequest.getExtensionInfo(), "", str2);
    return Response.success(localJniResult.getOrThrow());
  }

  private Response handleSign(SignRequest paramSignRequest) throws HKEException {
    // Passes the digest algorithm third and the sign algorithm fourth. Keep this order in step
    // with the native signMessage.
    JniResult localJniResult = signMessage(paramSignRequest.getBusinessText(), paramSignRequest.getBusinessTextSignature(), paramSignRequest.getDigestAlgorithm(), paramSignRequest.getSignAlgorithm());
    return Response.success(localJniResult.getOrThrow());
  }

  private Response handleRevokeDevice(RevokeDeviceRequest paramRevokeDeviceRequest) throws HKEException {
    // Phone number goes third and identity number fourth here, unlike requestServerRandom, where
    // the identity number comes before the phone number.
    JniResult localJniResult = revokeDevice(paramRevokeDeviceRequest.getName(), paramRevokeDeviceRequest.getIdentityType(), paramRevokeDeviceRequest.getPhoneNumber(), paramRevokeDeviceRequest.getIdentityNumber());
    if (localJniResult.isSuccess()) {
      // The native call returns no value, so success is reported as Integer 0.
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private Response handleRequestSmsCode() throws HKEException {
    // Takes no arguments from the request; only the outcome of the native call matters.
    JniResult localJniResult = requestSMSCode();
    if (localJniResult.isSuccess()) {
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private Response handleVerifySms(VerifySmsRequest paramVerifySmsRequest) throws HKEException {
    // Only the SMS code from the request is passed to the native side.
    JniResult localJniResult = verifySMSCode(paramVerifySmsRequest.getSmsCode());
    if (localJniResult.isSuccess()) {
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private Response handleSetPassword(SetPasswordRequest paramSetPasswordRequest) throws HKEException {
    // The encrypted password and client random pass through unchanged. A native failure is
    // rethrown as its own HKEException.
    JniResult localJniResult = setPassword(paramSetPasswordRequest.getEncryptedPassword(), paramSetPasswordRequest.getEncryptedClientRandom());
    if (localJniResult.isSuccess()) {
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private Response handleChangePassword(ChangePasswordRequest paramChangePasswordRequest) throws HKEException {
    // The two original values come first and the two new values last, matching the native
    // changePassword parameter order.
    JniResult localJniResult = changePassword(paramChangePasswordRequest.getOriginalEncryptedPassword(), paramChangePasswordRequest.getOriginalEncryptedClientRandom(), paramChangePasswordRequest.getNewEncryptedPassword(), paramChangePasswordRequest.getNewEncryptedClientRandom());
    if (localJniResult.isSuccess()) {
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private Response handleVerifyPassword(VerifyPasswordRequest paramVerifyPasswordRequest) throws HKEException {
    // Success is reported as Integer 0; a failed verification throws the exception carried by the
    // native result.
    JniResult localJniResult = verifyPassword(paramVerifyPasswordRequest.getEncryptedPassword(), paramVerifyPasswordRequest.getEncryptedClientRandom());
    if (localJniResult.isSuccess()) {
      return Response.success(Integer.valueOf(0));
    }
    throw localJniResult.getException();
  }

  private native JniResult<Void> downloadCertificate();

  private native JniResult<AuthenticateInfo> authenticate(String paramString);

  private native JniResult<String> requestServerRandom(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7);

  private native JniResult<String> signMessage(String paramString1, String paramString2, String paramString3, String paramString4);

  private native JniResult<Void> revokeDevice(String paramString1, String paramString2, String paramString3, String paramString4);

  private native JniResult<Void> requestSMSCode();

  private native JniResult<Void> verifySMSCode(String paramString);

  private native JniResult<Void> setPassword(String paramString1, String paramString2);

  private native JniResult<Void> verifyPassword(String paramString1, String paramString2);

  private native JniResult<Void> changePassword(String paramString1, String paramString2, String paramString3, String paramString4);

  @Override
  public Response handle(Request2 request) throws HKEException {
    Response localObject;
    // The first instanceof check that matches picks the handler.
    if ((request instanceof ServerRandomRequest)) {
      localObject = handleServerRandom((ServerRandomRequest) request);
    } else if ((request instanceof AuthenticateRequest)) {
      localObject = handleAuthenticate((AuthenticateRequest) request);
    } else if ((request instanceof DownloadCertificateRequest)) {
      localObject = handleDownloadCertificate();
    } else if ((request instanceof SignRequest)) {
      localObject = handleSign((SignRequest) request);
    } else if ((request instanceof RevokeDeviceRequest)) {
      localObject = handleRevokeDevice((RevokeDeviceRequest) request);
    } else if ((request instanceof RequestSmsCodeRequest)) {
      localObject = handleRequestSmsCode();
    } else if ((request instanceof VerifySmsRequest)) {
      localObject = handleVerifySms((VerifySmsRequest) request);
    } else if ((request instanceof SetPasswordRequest)) {
      localObject = handleSetPassword((SetPasswordRequest) request);
    } else if ((request instanceof ChangePasswordRequest)) {
      localObject = handleChangePassword((ChangePasswordRequest) request);
    } else if ((request instanceof VerifyPasswordRequest)) {
      localObject = handleVerifyPassword((VerifyPasswordRequest) request);
    } else {
      // Any other Request2 type ends as an HKEException with code -1, the same value HKEException
      // uses when no code is given.
      throw new HKEException(-1, "request error");
    }
    return localObject;
  }
}
