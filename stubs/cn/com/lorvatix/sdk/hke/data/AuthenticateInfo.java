// Stand-in for the CFCA HKE certificate SDK's authentication answer (cn.com.lorvatix.sdk.hke.data.AuthenticateInfo),
// which the tree lacks; written from its callers.
package cn.com.lorvatix.sdk.hke.data;

import java.util.ArrayList;
import java.util.List;

/** What an authentication found on the device: the installed certificates. */
public final class AuthenticateInfo {

    private final List<CFCACertificate> certificates;

    public AuthenticateInfo(List<CFCACertificate> certificates) {
        this.certificates = certificates == null ? new ArrayList<CFCACertificate>() : certificates;
    }

    public List<CFCACertificate> getCertificates() {
        return certificates;
    }
}
