// Stand-in for the Triver basic picker's option item (com.alibaba.triver.basic.picker.tb), which the
// tree's TBViewProvider binds but the tree does not hold: the text an option shows.
package com.alibaba.triver.basic.picker.tb;

public class TBPickerData {

    public String text;
}
