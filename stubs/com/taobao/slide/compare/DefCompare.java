// Stand-in for part of the Slide remote-configuration SDK of Taobao (com.taobao.slide), which is not
// served: the base of the value comparers that decide whether a config's condition holds. An operator
// that a kind of value does not support never holds.
package com.taobao.slide.compare;

public class DefCompare {

    public boolean equals(String value, String exp) {
        return false;
    }

    public boolean equalsNot(String value, String exp) {
        return false;
    }

    public boolean greater(String value, String exp) {
        return false;
    }

    public boolean greaterEquals(String value, String exp) {
        return false;
    }

    public boolean less(String value, String exp) {
        return false;
    }

    public boolean lessEquals(String value, String exp) {
        return false;
    }

    public boolean fuzzy(String value, String exp) {
        return false;
    }

    public boolean fuzzyNot(String value, String exp) {
        return false;
    }
}
