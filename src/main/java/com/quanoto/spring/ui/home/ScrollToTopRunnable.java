/*
 * Brings the home list back to its first row after a title bar tap.
 */
package com.quanoto.spring.ui.home;

class ScrollToTopRunnable implements Runnable {
    final TitleBarClickListener titleBarListener;

    ScrollToTopRunnable(TitleBarClickListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    @Override
    public void run() {
        // The smooth scroll targets the row already at the top, and then setSelection(0) jumps
        // straight to the first position.
        titleBarListener.fragment.listView.smoothScrollToPosition(titleBarListener.fragment.listView.getFirstVisiblePosition());
        titleBarListener.fragment.listView.setSelection(0);
    }
}
