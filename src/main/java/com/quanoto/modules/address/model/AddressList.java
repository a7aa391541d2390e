/*
 * Wraps an address lookup result as two contact lists plus an int limit. encryptIdNum rewrites
 * each contact's idNum in place, using AesCrypto.decryptHex with the default key.
 */
package com.quanoto.modules.address.model;

import app.util.ObjectUtils;

import app.util2.ListUtils;

import com.quanoto.common.utils.AesCrypto;

import java.io.Serializable;
import java.util.List;

public class AddressList implements Serializable {
    private static final long serialVersionUID = 5642984375541240876L;
    public List<Contact> contactList;
    public List<Contact> invalidContactList;
    public int maxSize;

    /**
     * desc:对身份证号解密
     */
    public void encryptIdNum() {
        // A null or empty contactList leaves the method with nothing changed. invalidContactList
        // is never touched here.
        if (ListUtils.isEmptyCollection(this.contactList)) {
            return;
        }
        // Each contact has its own try block, so one value that fails to decrypt is printed and
        // kept as it was, while the loop goes on to the rest.
        for (Contact tmpContact : this.contactList) {
            try {
                if (ObjectUtils.notEmpty(tmpContact.getIdNum())) {
                    // The contact is changed in place, so a second call feeds the
                    // already-converted values back into decryptHex.
                    tmpContact.setIdNum(AesCrypto.decryptHex(tmpContact.getIdNum(), AesCrypto.defaultKey));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
