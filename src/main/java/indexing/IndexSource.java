/*
 * Extends BaseView with getters for an index and a size.
 */
package indexing;

import account.BaseView;

public interface IndexSource extends BaseView {
    int getIndex();

    int getSize();
}
