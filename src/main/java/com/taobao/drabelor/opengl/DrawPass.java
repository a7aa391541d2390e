/*
 * Draws one textured four-vertex triangle strip with a shader pipeline into an output framebuffer.
 * The public setters and enqueue post their work to the command queue, so binding changes and
 * draws run on the GL thread in call order. The do… methods issue GL calls directly and must
 * already be on that thread. doBindPipeline turns the pipeline's descriptor tables and the
 * binding's state into GL uniform, texture and vertex attribute calls.
 */
package com.taobao.drabelor.opengl;

import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBinding;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;

import android.opengl.GLES20;

import com.taobao.taopai.tracking.Trackers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import static android.opengl.GLES20.*;

public class DrawPass
{
    /**
     * Static, so a null texture is reported at most once per process.
     */
    private static boolean sNullTextureErrorReported;

    private final Pipeline pipeline;

    private final PipelineBinding pipelineBinding;

    private final DefaultCommandQueue commandQueue;

    protected ArrayBuffer arrayBuffer;

    public DrawPass(DefaultCommandQueue queue, Pipeline pipeline) {
        this.commandQueue = queue;
        this.pipeline = pipeline;
        this.pipelineBinding = new PipelineBinding(pipeline);
    }

    public static void doBindPipeline(Pipeline pipeline, PipelineBinding state, ArrayBuffer arrayBuffer) {
        glUseProgram(pipeline.id);

        // load uniforms: each descriptor is {location, buffer index, type, count, byte offset}
        int[] uniforms = pipeline.uniformDescriptorList;
        for (int i = 0; i < uniforms.length; i += 5) {
            int location = uniforms[i + 0];
            int stuffIndex = uniforms[i + 1];
            int type = uniforms[i + 2];
            int count = uniforms[i + 3];
            int byteOffset = uniforms[i + 4];

            FloatBuffer data = state.uniformBufferF[stuffIndex];
            // Offsets are in bytes but the view counts floats, hence the divide by four; a buffer
            // offset of 64 plus a byte offset of 16 gives float position 20.
            data.position((state.uniformBufferOffset[stuffIndex] + byteOffset) / 4);

            switch (type) {
            case GL_FLOAT:
                glUniform1fv(location, count, data);
                break;
            case GL_FLOAT_VEC2:
                glUniform2fv(location, count, data);
                break;
            case GL_FLOAT_VEC3:
                glUniform3fv(location, count, data);
                break;
            case GL_FLOAT_VEC4:
                glUniform4fv(location, count, data);
                break;
            case 35674: // GL_FLOAT_MAT2
                glUniformMatrix2fv(location, count, false, data);
                break;
            case 35675: // GL_FLOAT_MAT3
                glUniformMatrix3fv(location, count, false, data);
                break;
            case 35676: // GL_FLOAT_MAT4
                glUniformMatrix4fv(location, count, false, data);
                break;
            }
        }

        // load samplers
        for (int i = 0; i < pipeline.samplerList.length; ++i) {
            int[] samplerDescriptor = pipeline.samplerList[i];
            int unit = samplerDescriptor[0];
            int target = samplerDescriptor[1];
            Texture texture = state.textureList[i];
            Sampler sampler = state.samplerList[i];

            // The descriptor's unit goes straight to glActiveTexture, so it holds a GL_TEXTUREn
            // value, not a bare index.
            glActiveTexture(unit);

            if (null == texture) {
                // A missing texture is only reported; the unit keeps whatever was bound before and
                // drawing continues.
                sendNullTextureError(state.textureList);
            }
            else {
                glBindTexture(target, texture.id);
                doUpdateSampler(target, texture, sampler);
            }
        }

        // load attribs
        glBindBuffer(GL_ARRAY_BUFFER, arrayBuffer.id);

        // arrayBuffer must be set by setArrayBuffer's queued task before the first draw. Each
        // attribute entry is {location, size, type, stride, byte offset} into that buffer, and
        // normalization is always off.
        for (int[] attrib : pipeline.attribList) {
            int location = attrib[0];
            int size = attrib[1];
            int type = attrib[2];
            int stride = attrib[3];
            int pointer = attrib[4];

            glEnableVertexAttribArray(location);
            glVertexAttribPointer(location, size, type, false, stride, pointer);
        }
    }

    public static void doClear() {
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        // Resets attribute slots and texture units 0 through 7 only.
        for (int i = 0; i <= 7; ++i) {
            glDisableVertexAttribArray(i);
        }
        for (int i = 0; i <= 7; ++i) {
            glActiveTexture(GLES20.GL_TEXTURE0 + i);
            glBindTexture(GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Samplers are compared by identity, so the GL parameters are written only when a texture
     * meets a different sampler instance; the texture must already be bound to target.
     */
    public static void doUpdateSampler(int target, Texture texture, Sampler sampler) {
        // sampler or texture type is changed
        if (texture.sampler == sampler) {
            return;
        }
        glTexParameteri(target, GL_TEXTURE_MIN_FILTER, sampler.minFilter);
        glTexParameteri(target, GL_TEXTURE_MAG_FILTER, sampler.magFilter);
        glTexParameteri(target, GL_TEXTURE_WRAP_S, sampler.wrapS);
        glTexParameteri(target, GL_TEXTURE_WRAP_T, sampler.wrapT);
        texture.sampler = sampler;
    }

    public static void doUpdateSampler(Texture texture, Sampler sampler) {
        // sampler or texture type is changed
        if (texture.sampler == sampler) {
            return;
        }
        // This overload binds the texture to its own target first, which changes the active unit's
        // binding.
        int target = texture.target;
        glBindTexture(target, texture.id);
        doUpdateSampler(target, texture, sampler);
    }

    public void doDraw(OutputSpec surface) {
        glBindFramebuffer(GL_FRAMEBUFFER, surface.framebuffer);
        glViewport(surface.viewportX, surface.viewportY, surface.viewportWidth, surface.viewportHeight);

        doBindPipeline(this.pipeline, this.pipelineBinding, this.arrayBuffer);

        // Four vertices as a strip form one quad made of two triangles.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    public void doDrawAndCommit(OutputSpec surface) {
        // Makes the output current, draws, then presents; setCurrentSurface and commit throw when
        // called off the queue thread.
        this.commandQueue.setCurrentSurface(surface.output);
        this.doDraw(surface);
        this.commandQueue.commit(surface.output);
    }

    public void doSetTexture(int index, Texture texture) {
        this.pipelineBinding.setTexture(index, texture);
    }

    public void enqueue(final OutputSpec surface) {
        this.commandQueue.enqueue(() -> doDrawAndCommit(surface));
    }

    public void setArrayBuffer(ArrayBuffer arrayBuffer) {
        this.commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                // Assigned on the queue thread, so a draw queued earlier still uses the previous
                // buffer.
                DrawPass.this.arrayBuffer = arrayBuffer;
            }
        });
    }

    public void setSamplers(Sampler sampler) {
        this.commandQueue.enqueue(() -> this.pipelineBinding.setSamplers(sampler));
    }

    public void setTexture(int index, Texture texture) {
        this.commandQueue.enqueue(() -> doSetTexture(index, texture));
    }

    public void setTextures(Texture[] textureList, int offset) {
        this.commandQueue.enqueue(() -> this.pipelineBinding.setTextures(textureList, offset));
    }

    public void setUniformBuffer(ByteBuffer buffer) {
        this.commandQueue.enqueue(() -> this.pipelineBinding.setUniformBuffer(0, buffer));
    }

    private static void sendNullTextureError(Texture[] list) {
        if (sNullTextureErrorReported) {
            return;
        }
        sNullTextureErrorReported = true;
        Trackers.TRACKER.sendMessage("NULL_TEXTURE", null, null, () -> Arrays.toString(list));
    }
}
