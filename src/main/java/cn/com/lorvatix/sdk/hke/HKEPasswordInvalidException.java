/*
 * Signals a rejected password and carries how many password retries remain; that count is set
 * after construction.
 */
package cn.com.lorvatix.sdk.hke;

public class HKEPasswordInvalidException extends HKEException {
  /**
   * Stays 0 until setLeftPasswordRetryTime is called, because no constructor sets it.
   * getLeftPasswordRetryIime returns this value.
   */
  private int leftPasswordRetryTime;

  public HKEPasswordInvalidException() {
  }

  public HKEPasswordInvalidException(int paramInt, String paramString) {
    super(paramInt, paramString);
  }

  public HKEPasswordInvalidException(String paramString, Throwable paramThrowable) {
    super(paramString, paramThrowable);
  }

  public int getLeftPasswordRetryIime() {
    return this.leftPasswordRetryTime;
  }

  public void setLeftPasswordRetryTime(int paramInt) {
    this.leftPasswordRetryTime = paramInt;
  }
}
