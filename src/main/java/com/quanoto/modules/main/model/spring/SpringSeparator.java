/*
 * Separator card with card type 40. It compares and hashes only on the extra string and the exact
 * runtime class.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class SpringSeparator extends SpringModule implements Serializable {

    private static final long serialVersionUID = 7675262068515232087L;
    public String extra;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a plain separator, even
        // with the same extra. Two separators whose extra is null are equal.
        if (o == null || getClass() != o.getClass()) return false;

        SpringSeparator that = (SpringSeparator) o;

        return extra != null ? extra.equals(that.extra) : that.extra == null;
    }

    @Override
    public int hashCode() {
        // Null extra hashes to 0, matching equals, which treats any two null extras as equal.
        return extra != null ? extra.hashCode() : 0;
    }

    @Override
    public int getQuanotoType() {
        return 40;
    }
}
