/*
 * Abstract GL backend that each DefaultCommandQueue calls with its own index for setCurrent and
 * commit.
 */
package com.taobao.drabelor.opengl;

import com.taobao.taopai.opengl.RenderOutput;

public abstract class Driver
{
    public abstract boolean commit(int index, RenderOutput surface);

    public abstract RenderOutput createWindowRenderOutput(Object surface) throws RuntimeException;

    public abstract int getGraphicsQueueCount();

    public abstract String getInstanceName();

    public abstract int initialize(int index, Object surfaceTexture) throws Exception;

    public abstract void release(int handle);

    public abstract boolean setCurrent(int index, RenderOutput surface);
}
