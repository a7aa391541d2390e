/*
 * Holds the fields of a CFCA certificate in final fields that can be serialized: serial number,
 * issuer and subject names, validity bounds, key algorithm type, key usage and the raw encoded
 * bytes. The private constructor means instances come only from the nested Builder, whose chained
 * setters are finished with build(), which copies each builder field across. The builder converts
 * integer codes into Constants enums and second counts into milliseconds as each value is set, so
 * the certificate stores only converted values. Getters build fresh Date objects from the stored
 * milliseconds and return a copy of the content bytes.
 */
package cn.com.lorvatix.sdk.hke.data;

import android.util.Base64;

import cn.com.lorvatix.sdk.hke.util.Constants;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public final class CFCACertificate implements Serializable {
    private static final String TAG = CFCACertificate.class.getSimpleName();

    private static final long serialVersionUID = 6309889756842190700L;

    private final String serialNumber;

    private final String issuerDN;

    /**
     * Validity start in milliseconds since the epoch, as scaled by Builder.notBefore; getNotBefore
     * wraps it in a new Date on each call, so callers cannot change the stored value.
     */
    private final long notBeforeMSec;

    private final long notAfterMSec;

    private final String subjectDN;

    private final String subjectCN;

    private final Constants.CertType cert;

    private final Constants.KeyUsage usage;

    /**
     * Encoded certificate bytes, holding the same array reference the builder received; getContent
     * hands out copies, while getContentBase64 reads this array directly.
     */
    private final byte[] content;

    private CFCACertificate(Builder builder) {
        serialNumber = builder.serialNumber;
        issuerDN = builder.issuerDN;
        notBeforeMSec = builder.notBeforeMSec;
        notAfterMSec = builder.notAfterMSec;
        subjectDN = builder.subjectDN;
        subjectCN = builder.subjectCN;
        cert = builder.cert;
        usage = builder.usage;
        content = builder.content;
    }

    /**
     * Maps a numeric type code by comparing it against RSA1024 and RSA2048 in turn; any other
     * value, including unknown codes, falls through to SM2.
     */
    private static Constants.CertType convertToCert(int certValue) {
        Constants.CertType cert;
        if (certValue == Constants.CertType.RSA1024.getValue()) {
            cert = Constants.CertType.RSA1024;
        } else if (certValue == Constants.CertType.RSA2048.getValue()) {
            cert = Constants.CertType.RSA2048;
        } else {
            cert = Constants.CertType.SM2;
        }
        return cert;

    }

    /**
     * Same pattern for key usage: NONE, SIGN and ENCRYPT are matched by value, and every other
     * code becomes USAGE_SIGN_AND_ENCRYPT.
     */
    private static Constants.KeyUsage convertToUage(int usageValue) {
        Constants.KeyUsage usage;
        if (usageValue == Constants.KeyUsage.USAGE_NONE.getValue()) {
            usage = Constants.KeyUsage.USAGE_NONE;
        } else if (usageValue == Constants.KeyUsage.USAGE_SIGN.getValue()) {
            usage = Constants.KeyUsage.USAGE_SIGN;
        } else if (usageValue == Constants.KeyUsage.USAGE_ENCRYPT.getValue()) {
            usage = Constants.KeyUsage.USAGE_ENCRYPT;
        } else {
            usage = Constants.KeyUsage.USAGE_SIGN_AND_ENCRYPT;
        }
        return usage;
    }

    public final Constants.CertType getCert() {
        return cert;
    }

    public final byte[] getContent() {
        // Return a copy of the content
        return Arrays.copyOf(content, content.length);
    }

    public final String getContentBase64() {
        // Encodes the whole content as one Base64 line; NO_WRAP leaves out the line breaks the
        // default flag would insert.
        return Base64.encodeToString(content, Base64.NO_WRAP);
    }

    public final String getIssuerDN() {
        return issuerDN;
    }

    public final Constants.KeyUsage getKeyUsage() {
        return usage;
    }

    public final Date getNotAfter() {
        return new Date(this.notAfterMSec);
    }

    public final Date getNotBefore() {
        return new Date(this.notBeforeMSec);
    }

    public final String getSerialNumber() {
        return serialNumber;
    }

    public final String getSubjectCN() {
        return subjectCN;
    }

    public final String getSubjectDN() {
        return subjectDN;
    }


    /**
     * Fields that are never set keep the Java defaults (null or 0), and build() passes them
     * through without checks, so a certificate built without content makes getContent throw
     * NullPointerException.
     */
    static class Builder {
        private String serialNumber;

        private String issuerDN;

        private long notBeforeMSec;

        private long notAfterMSec;

        private String subjectDN;

        private String subjectCN;

        private Constants.CertType cert;

        private Constants.KeyUsage usage;

        private byte[] content;

        Builder SN(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        CFCACertificate build() {
            return new CFCACertificate(this);
        }

        Builder certType(int certType) {
            this.cert = convertToCert(certType);
            return this;
        }

        /**
         * Stores the array reference without copying it.
         */
        Builder content(byte[] certContent) {
            this.content = certContent;
            return this;
        }


        Builder issuerDN(String issuerDN) {
            this.issuerDN = issuerDN;
            return this;
        }

        Builder notAfter(long notAfterMSecond) {
            // Multiplies by 1000, so the argument is taken in seconds: 60 becomes 60000 ms. An
            // argument above Long.MAX_VALUE / 1000 overflows.
            this.notAfterMSec = notAfterMSecond * 1000;
            return this;
        }

        Builder notBefore(long notBeforeMSecond) {
            // Same seconds-to-milliseconds scaling as notAfter.
            this.notBeforeMSec = notBeforeMSecond * 1000;
            return this;
        }

        Builder subjectCN(String subjectCN) {
            this.subjectCN = subjectCN;
            return this;
        }

        Builder subjectDN(String subjectDN) {
            this.subjectDN = subjectDN;
            return this;
        }

        Builder usage(int usage) {
            this.usage = convertToUage(usage);
            return this;
        }
    }
}
