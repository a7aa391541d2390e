/*
 * Wraps the outcome of a native call: a result code, the returned data and an exception derived
 * from the code. The exception is built once in the constructor, and getOrThrow later either
 * throws it or returns the data, logging in both cases. A code of zero means success and carries
 * no exception.
 */
package cn.com.lorvatix.sdk.hke.data;

import cn.com.lorvatix.sdk.hke.HKECertificateExpiredException;
import cn.com.lorvatix.sdk.hke.HKEException;
import cn.com.lorvatix.sdk.hke.HKEPasswordInvalidException;
import cn.com.lorvatix.sdk.hke.util.Constants;
import cn.com.lorvatix.sdk.hke.util.ErrorMessages;

public class JniResult<T> {
    public static final Class<?> logClass = JniResult.class;
    /*
     * 用于区分错误码
     */
    public static int errorCodeBase = 8000;
    private final int resultCode;
    private final T data;
    private final HKEException exception;

    public JniResult(int resultCode, T data, String msg) {
        this.resultCode = resultCode;
        this.data = data;
        this.exception = createException(resultCode, msg);
    }

    /**
     * Chooses the exception type from the code. 268501003 gets a certificate-expired exception
     * with a message formatted for InitCertificate. Codes whose integer quotient by errorCodeBase
     * is 1 (8000 to 15999 with the default base) become a password error, and the remainder is the
     * number of retries left, so 8003 gives 3. Every other non-zero code, negatives included, gets
     * a plain HKEException with the native message.
     */
    private static HKEException createException(int errorCode, String msg) {
        if (errorCode == 0) {
            return null;
        }
        HKEException exception;
        if (errorCode == 268501003) {
            String format = ErrorMessages.format(errorCode, "InitCertificate", msg);
            exception = new HKECertificateExpiredException(errorCode, format);
        } else if (errorCode / errorCodeBase == 1) {
            HKEPasswordInvalidException e = new HKEPasswordInvalidException(Constants.PASSWORD_ERROR, msg);
            e.setLeftPasswordRetryTime(errorCode % errorCodeBase);
            exception = e;
        } else {
            exception = new HKEException(errorCode, msg);
        }
        return exception;
    }

    public T getOrThrow() throws HKEException {
        if (!isSuccess()) {
            cn.com.lorvatix.sdk.hke.util.logs.Logger.error(logClass, "Operation failed: " + exception.getLocalizedMessage());
            throw exception;
        }
        cn.com.lorvatix.sdk.hke.util.logs.Logger.info(logClass, "Operation OK");
        return data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public HKEException getException() {
        return exception;
    }


}
