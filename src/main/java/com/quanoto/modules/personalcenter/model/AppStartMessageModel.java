/*
 * Serializable data handed over at app start: the outer model holds one NewCustomerModel, which
 * pairs a collected flag with a list of UserPreference values. Each class's static initializer
 * calls ReportUtil.addClassCallTime once, when the class is first initialized.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.spring.model.user.UserPreference;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AppStartMessageModel implements Serializable {

    private NewCustomerModel newCustomer;

    static {
        ReportUtil.addClassCallTime(262204908);
    }

    public NewCustomerModel getNewCustomer() {
        return newCustomer;
    }

    public void setNewCustomer(NewCustomerModel newCustomer) {
        this.newCustomer = newCustomer;
    }

    public static class NewCustomerModel implements Serializable{
        /**
         * The accessors are isCollected and setCollected, so JavaBeans tools see this property as
         * collected rather than isCollected.
         */
        private boolean isCollected;
        private List<UserPreference> preferenceList;

        static {
            ReportUtil.addClassCallTime(-1676962813);
        }

        public boolean isCollected() {
            return isCollected;
        }

        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it change this model; the
         * value is null until it is set.
         */
        public List<UserPreference> getPreferenceList() {
            return preferenceList;
        }

        public void setPreferenceList(List<UserPreference> preferenceList) {
            this.preferenceList = preferenceList;
        }
    }
}
