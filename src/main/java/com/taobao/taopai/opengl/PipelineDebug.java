/*
 * Logs the uniform data that a PipelineBinding holds for a Pipeline. It walks the pipeline's flat
 * uniform descriptors five ints at a time and dumps each mat4 uniform row by row.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.nio.FloatBuffer;

public class PipelineDebug {
    /**
     * The byte position is the block's base plus the uniform's offset, divided by 4 to index
     * floats; for example, base 64 and offset 16 give float index 20.
     */
    public static void doDebugUniformData(Pipeline pipeline, PipelineBinding binding, String label) {
        final int uniformDescriptors[] = pipeline.uniformDescriptorList;
        for (int i = 0; i < uniformDescriptors.length; i += 5) {
            int blockId = uniformDescriptors[i + 1];
            int type = uniformDescriptors[i + 2];
            int size = uniformDescriptors[i + 3];
            int offset = uniformDescriptors[i + 4];

            FloatBuffer bufferf = binding.uniformBufferF[blockId];
            int base = binding.uniformBufferOffset[blockId];

            int baseOffset = base + offset;
            int baseIndex = baseOffset / 4;

            Log.fv("OpenGL-Debug", "%s: block=%d base=%d offset=%d index=%d count=%d", label, blockId, base, offset, baseIndex, size);

            if (type == GLES20.GL_FLOAT_MAT4) {
                doDebugMatrix(bufferf, baseIndex, size);
            }
        }
    }

    public static void doDebugMatrix(FloatBuffer bufferf, int baseOffset, int count) {
        // Each mat4 takes 16 floats in column-major order; reading index j, j+4, j+8 and j+12
        // prints row j.
        for (int i = 0; i < count; i++) {
            Log.fv("OpenGL-Debug", "mat4 %d of %d", i, count);
            int offset = baseOffset + i * 16;
            for (int j = 0; j < 4; j++) {
                int index = offset + j;
                float a = bufferf.get(index + 0);
                float b = bufferf.get(index + 4);
                float c = bufferf.get(index + 8);
                float d = bufferf.get(index +12);
                Log.fv("OpenGL-Debug", "%.2f %.2f %.2f %.2f", a, b, c, d);
            }
        }
    }
}
