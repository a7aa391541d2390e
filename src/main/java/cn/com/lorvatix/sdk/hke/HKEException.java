/*
 * An exception that carries an integer error code and a network time in milliseconds.
 */
package cn.com.lorvatix.sdk.hke;

public class HKEException extends Exception {
  private long networkTimeMs;
  /**
   * Stays -1 unless one of the constructors that takes an int code is used.
   */
  private int errorCode = -1;

  public HKEException() {
  }

  public HKEException(int paramInt, String paramString) {
    super(paramString);
    this.errorCode = paramInt;
  }

  public HKEException(int paramInt, Throwable paramThrowable) {
    super(paramThrowable);
    this.errorCode = paramInt;
  }

  public HKEException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }

  /**
   * Package-private, so only code in this package can record the network time. It stays 0
   * otherwise.
   */
  void setNetworkTimeMs(long paramLong) {
    this.networkTimeMs = paramLong;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public long getNetworkTimeMs() {
    return this.networkTimeMs;
  }
}
