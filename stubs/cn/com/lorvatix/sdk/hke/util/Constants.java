// Stand-in for the CFCA HKE certificate SDK's constants (cn.com.lorvatix.sdk.hke.util.Constants), which the
// tree lacks; written from its caller, the tree's CFCACertificate. The numbers are chosen here.
package cn.com.lorvatix.sdk.hke.util;

public final class Constants {

    private Constants() {
    }

    /** The certificate's key algorithm, as the engine numbers it. */
    public enum CertType {
        RSA1024(1), RSA2048(2), SM2(3);

        private final int value;

        CertType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** What the certificate's key may be used for, as the engine numbers it. */
    public enum KeyUsage {
        USAGE_NONE(0), USAGE_SIGN(1), USAGE_ENCRYPT(2), USAGE_SIGN_AND_ENCRYPT(3);

        private final int value;

        KeyUsage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
