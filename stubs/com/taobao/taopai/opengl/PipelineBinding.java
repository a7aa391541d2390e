// Stand-in for the Taopai graphics SDK's pipeline inputs (com.taobao.taopai.opengl.PipelineBinding): the textures
// and samplers of a pipeline's sampler units and the float buffers its uniform descriptors read from.
package com.taobao.taopai.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class PipelineBinding {

    public final Texture[] textureList;

    public final Sampler[] samplerList;

    public final FloatBuffer[] uniformBufferF;

    /** Byte offset of each uniform buffer's data in its buffer. */
    public final int[] uniformBufferOffset;

    public PipelineBinding(Pipeline pipeline) {
        textureList = new Texture[pipeline.samplerList.length];
        samplerList = new Sampler[pipeline.samplerList.length];
        Arrays.fill(samplerList, Sampler.DEFAULT);
        int blocks = 0;
        for (int i = 1; i < pipeline.uniformDescriptorList.length; i += 5) {
            blocks = Math.max(blocks, pipeline.uniformDescriptorList[i] + 1);
        }
        uniformBufferF = new FloatBuffer[blocks];
        uniformBufferOffset = new int[blocks];
    }

    public void setTexture(int index, Texture texture) {
        textureList[index] = texture;
    }

    /** The textures of the list go to the units from {@code offset} on. */
    public void setTextures(Texture[] list, int offset) {
        System.arraycopy(list, 0, textureList, offset, Math.min(list.length, textureList.length - offset));
    }

    /** One sampler for every unit. */
    public void setSamplers(Sampler sampler) {
        Arrays.fill(samplerList, sampler);
    }

    /** The data of uniform buffer {@code block}, from the buffer's position on. */
    public void setUniformBuffer(int block, ByteBuffer buffer) {
        uniformBufferF[block] = buffer.asFloatBuffer();
        uniformBufferOffset[block] = 0;
    }
}
