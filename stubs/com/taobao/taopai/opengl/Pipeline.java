// Stand-in for the Taopai graphics SDK's shader pipeline (com.taobao.taopai.opengl.Pipeline): the GL program name
// and the descriptors PipelineBuilder lays out for it (attributes {location, size, type, stride, pointer},
// samplers {unit, target}, uniforms as runs of five ints {location, buffer, type, count, byte offset}).
package com.taobao.taopai.opengl;

import com.taobao.drabelor.opengl.DefaultCommandQueue;

public class Pipeline {

    public static final int[] EMPTY_INTV = new int[0];

    /** The GL program; 0 until the builder has made it. */
    public int id;

    public final int[][] attribList;

    public final int[][] samplerList;

    public final int[] uniformDescriptorList;

    private final DefaultCommandQueue commandQueue;

    public Pipeline(DefaultCommandQueue commandQueue, int[][] attribList, int[][] samplerList,
                    int[] uniformDescriptorList) {
        this.commandQueue = commandQueue;
        this.attribList = attribList;
        this.samplerList = samplerList;
        this.uniformDescriptorList = uniformDescriptorList;
    }

    /** Sets the location of uniform {@code index} (the first int of its descriptor). */
    public void setUniformLocation(int index, int location) {
        uniformDescriptorList[index * 5] = location;
    }
}
