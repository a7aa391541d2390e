/*
 * An invoice category with an id, a name, a checked flag and a list of small invoice types. equals
 * and hashCode are built from the same four fields. Both treat two nulls as equal, so they agree
 * with each other. That lets categories serve as HashMap keys or HashSet members, as long as none
 * of their fields change while they are stored.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;
import java.util.List;

public class InvoiceCategory implements Serializable {
    private static final long serialVersionUID = -6132660156417491309L;
    private Integer categoryId;

    private String categoryName;

    /**
     * A new category starts with checked set to 0, but the setter can still set it to null, which
     * equals and hashCode both handle.
     */
    private Integer checked = 0;

    private List<InvoiceSmallType> invoiceTypes;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals an InvoiceCategory, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InvoiceCategory other = (InvoiceCategory) obj;
        // A null field matches only a null field, and a non-null field is compared by value.
        if (this.categoryId == null) {
            if (other.categoryId != null) {
                return false;
            }
        } else if (!this.categoryId.equals(other.categoryId)) {
            return false;
        }
        if (this.categoryName == null) {
            if (other.categoryName != null) {
                return false;
            }
        } else if (!this.categoryName.equals(other.categoryName)) {
            return false;
        }
        if (this.checked == null) {
            if (other.checked != null) {
                return false;
            }
        } else if (!this.checked.equals(other.checked)) {
            return false;
        }
        // List equality is ordered and element by element. InvoiceSmallType as shown does not
        // override equals, so two lists match only when they hold the same instances in the same
        // order.
        if (this.invoiceTypes == null) {
            if (other.invoiceTypes != null) {
                return false;
            }
        } else if (!this.invoiceTypes.equals(other.invoiceTypes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as 31 * result + hash, with null adding 0. A fresh category has
        // three null fields and checked 0, which hashes to 0, so it gets 1 → 31 → 961 → 29791 →
        // 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.categoryId == null ? 0 : this.categoryId.hashCode());
        result = prime * result + (this.categoryName == null ? 0 : this.categoryName.hashCode());
        result = prime * result + (this.checked == null ? 0 : this.checked.hashCode());
        // The list's hash depends on its current contents, so changing it while the category sits
        // in a hash-based collection can leave the category unfindable.
        result = prime * result + (this.invoiceTypes == null ? 0 : this.invoiceTypes.hashCode());
        return result;
    }

    /**
     * @return the categoryId
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * @return the categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return the checked
     */
    public Integer getChecked() {
        return checked;
    }

    /**
     * @return the invoiceTypes
     */
    public List<InvoiceSmallType> getInvoiceTypes() {
        return invoiceTypes;
    }

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @param categoryName the categoryName to set
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    /**
     * @param invoiceTypes the invoiceTypes to set
     */
    public void setInvoiceTypes(List<InvoiceSmallType> invoiceTypes) {
        // The list is stored as given, so later changes made through the caller's reference also
        // affect equals and hashCode here.
        this.invoiceTypes = invoiceTypes;
    }

}
