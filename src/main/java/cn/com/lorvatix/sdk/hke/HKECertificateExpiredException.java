/*
 * Signals an expired certificate as an HKEException subtype that callers can catch on its own. Its
 * constructors only forward to the parent.
 */
package cn.com.lorvatix.sdk.hke;

public class HKECertificateExpiredException extends HKEException {
  public HKECertificateExpiredException() {
  }

  public HKECertificateExpiredException(int paramInt, String paramString) {
    super(paramInt, paramString);
  }

  public HKECertificateExpiredException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }
}
