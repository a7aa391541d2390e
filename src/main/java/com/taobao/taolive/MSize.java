/*
 * Mutable width and height pair used when picking a preview resolution.
 */
package com.taobao.taolive;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MSize implements Serializable{

    public int width = 0;
    public int height = 0;

    static
    {
        ReportUtil.addClassCallTime(-1651822374);
    }

    public MSize()
    {
    }

    public MSize(int w, int h)
    {
        this.width = w;
        this.height = h;
    }

    /**
     * Leaves this size unchanged when other is null.
     */
    public void copy(MSize other)
    {
        if (null != other)
        {
            this.width = other.width;
            this.height = other.height;
        }
    }

    /**
     * Overloads rather than overrides Object.equals, so sizes compare by value only when the
     * argument is typed MSize; null gives false.
     */
    public boolean equals(MSize other)
    {
        if (null != other)
        {
            return this.equals(other.width, other.height);
        }
        else
        {
            return false;
        }
    }

    public boolean equals(int w, int h)
    {
        return this.width == w && this.height == h;
    }

    @Override
    public String toString()
    {
        return new String("MSize: width = " + this.width + " height= " + this.height);
    }
}
