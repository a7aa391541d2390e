package com.tmall.wireless.vaf.virtualview.core;

/**
 * Stand-in for the VirtualView engine's native-view interface (Tangram's VirtualView SDK, not served
 * and not in the tree): the measure and layout calls the engine makes on a native view it hosts.
 */
public interface IView {

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
