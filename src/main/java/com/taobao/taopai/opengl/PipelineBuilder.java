/*
 * Collects shader names, vertex attribute specs, sampler specs and uniform specs in parallel name
 * and spec lists. create() copies those lists into arrays and builds a Pipeline from the spec
 * arrays right away. It then compiles the GL program either on the calling thread or as a task on
 * the given command queue. guardedCreate does the compiling, the uniform location lookup and the
 * sampler unit setup, and doCreate wraps it and logs any Throwable. The Pipeline is returned
 * before a queued task runs, so its id is only set once that task has fully succeeded.
 */
package com.taobao.taopai.opengl;

import com.taobao.drabelor.opengl.DefaultCommandQueue;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public class PipelineBuilder {

    /**
     * The spec is the five ints type, count, stride, offset, dataType; entry i of the name list
     * pairs with entry i of the spec list, so both lists must always grow together as they do
     * here.
     */
    public PipelineBuilder addAttrib(String name, int type, int count, int stride, int offset, int dataType) {
        this.attribNameList.add(name);
        this.attribSpecList.add(new int[]{type, count, stride, offset, dataType});
        return this;
    }

    public PipelineBuilder addFragmentShader(String source) {
        this.fragmentShaderList.add(source);
        return this;
    }

    /**
     * Stores the sampler index and GL target; guardedCreate later sets the sampler uniform to this
     * index.
     */
    public PipelineBuilder addSampler(int samplerIndex, int target, String name) {
        this.samplerNameList.add(name);
        this.samplerSpecList.add(new int[]{samplerIndex, target});
        return this;
    }

    /**
     * Types other than vertex or fragment shader are ignored and the builder is still returned.
     */
    public PipelineBuilder addShader(int type, String source) {
        switch (type) {
            case GLES20.GL_VERTEX_SHADER:
                this.addVertexShader(source);
                break;
            case GLES20.GL_FRAGMENT_SHADER:
                this.addFragmentShader(source);
                break;
        }

        return this;
    }

    /**
     * The first of the five ints starts as -1, and the uniform's position among addUniform calls
     * becomes its index for setUniformLocation.
     */
    public PipelineBuilder addUniform(int block, String name, int type, int count, int offset) {
        this.uniformNameList.add(name);
        this.uniformSpecList.add(new int[]{-1, block, type, count, offset});
        return this;
    }

    /**
     * Shorthand that places the uniform in block 0.
     */
    public PipelineBuilder addUniform(String name, int type, int count, int offset) {
        return this.addUniform(0, name, type, count, offset);
    }

    public PipelineBuilder addVertexShader(String source) {
        this.vertexShaderList.add(source);
        return this;
    }

    /**
     * Names and specs are copied to arrays before any queued task runs, so builder calls made
     * after create() do not change what that task sees.
     */
    public Pipeline create(DefaultCommandQueue commandQueue, final ResourceResolver resourceResolver) {
        // Lays the uniform specs end to end, five ints each; for example, two uniforms give an
        // int[10] with the second spec in slots 5 to 9.
        final int[] uniformDescriptors = flatten(this.uniformSpecList, 5);
        final int[][] attribDescriptors = this.attribSpecList.toArray(new int[][]{});
        final int[][] samplerDescriptors = this.samplerSpecList.toArray(new int[][]{});
        final Pipeline pipeline = new Pipeline(commandQueue, attribDescriptors, samplerDescriptors, uniformDescriptors);

        final String[] attribs = this.attribNameList.toArray(new String[]{});
        final String[] uniforms = this.uniformNameList.toArray(new String[]{});
        final String[] samplers = this.samplerNameList.toArray(new String[]{});
        final String[] vertexShaders = this.vertexShaderList.toArray(new String[]{});
        final String[] fragmentShaders = this.fragmentShaderList.toArray(new String[]{});

        // With no queue the program is built on the calling thread, which must then have a current
        // GL context for the GLES20 calls.
        if (null != commandQueue) {
            commandQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    doCreate(resourceResolver, pipeline, vertexShaders, fragmentShaders, attribs, samplers, uniforms);
                }
            });
        } else {
            doCreate(resourceResolver, pipeline, vertexShaders, fragmentShaders, attribs, samplers, uniforms);
        }

        return pipeline;
    }

    /**
     * Builds synchronously by passing a null queue to create().
     */
    public Pipeline doCreate(final ResourceResolver resourceResolver) {
        return this.create(null, resourceResolver);
    }

    public void guardedCreate(
            ResourceResolver resourceResolver,
            Pipeline pipeline,
            String[] vertexShaders,
            String[] fragmentShaders,
            String[] attribs, String[] samplers, String[] uniforms) throws Throwable {

        String vertexShaderSource;
        String fragmentShaderSource;

        int program;

        try {
            // Only the first vertex and the first fragment shader name are used; if either list is
            // empty, the index error is caught below, logged, and the pipeline keeps its id.
            vertexShaderSource = resourceResolver.getShaderSource(vertexShaders[0]);
            fragmentShaderSource = resourceResolver.getShaderSource(fragmentShaders[0]);


            program = GlUtil.buildProgram(vertexShaderSource, fragmentShaderSource, attribs, pipeline.attribList);
        }
        catch (Exception err) {
            Log.e("PipelineBuilder", "failed to load shader program", err);
            return ;
        }
        // The program must be current, because glUniform1i below writes to the program in use.
        GLES20.glUseProgram(program);

        // Uniform i gets the location of the i-th name in addUniform order; GL returns -1 for a
        // name that is not an active uniform.
        for (int i = 0; i < uniforms.length; i++) {
            int location = GLES20.glGetUniformLocation(program, uniforms[i]);
            pipeline.setUniformLocation(i, location);
        }

        for (int i = 0; i < pipeline.samplerList.length; i++) {
            int location = GLES20.glGetUniformLocation(program, samplers[i]);
            int samplerInfo[] = pipeline.samplerList[i];
            // The uniform receives the plain sampler index, and the stored entry is then
            // overwritten with GlUtil.toTextureUnit's value for it, so this loop must run only
            // once per pipeline.
            GLES20.glUniform1i(location, samplerInfo[0]);
            samplerInfo[0] = GlUtil.toTextureUnit(samplerInfo[0]);
        }

        // The id is written last, so it changes only after the program compiled and every uniform
        // and sampler was set up.
        pipeline.id = program;
    }

    public void doCreate(
            ResourceResolver resourceResolver,
            Pipeline pipeline,
            String[] vertexShaders,
            String[] fragmentShaders,
            String[] attribs,
            String[] samplers,
            String[] uniforms
    ) {
        // Catching Throwable keeps a failure on a command queue thread from escaping the task; it
        // is only logged.
        try {
            guardedCreate(resourceResolver, pipeline, vertexShaders, fragmentShaders, attribs, samplers, uniforms);
        } catch (Throwable err) {
            Log.e("PipelineBuilder", "failed to create pipeline", err);
        }
    }

    /**
     * Copies exactly stride ints from each entry, so each entry must be at least that long; an
     * empty list yields the shared Pipeline.EMPTY_INTV.
     */
    private static int[] flatten(ArrayList<int[]> list, int stride) {
        if (list.isEmpty()) {
            return Pipeline.EMPTY_INTV;
        }

        final int size = list.size();
        int[] flat = new int[size * stride];

        for (int i = 0; i < size; i++) {
            System.arraycopy(list.get(i), 0, flat, i * stride, stride);
        }

        return flat;
    }

    private final ArrayList<String> vertexShaderList = new ArrayList<String>();
    private final ArrayList<String> fragmentShaderList = new ArrayList<String>();
    private final ArrayList<String> attribNameList = new ArrayList<String>();
    private final ArrayList<int[]> attribSpecList = new ArrayList<int[]>();
    private final ArrayList<String> samplerNameList = new ArrayList<String>();
    private final ArrayList<int[]> samplerSpecList = new ArrayList<int[]>();
    private final ArrayList<String> uniformNameList = new ArrayList<String>();
    private final ArrayList<int[]> uniformSpecList = new ArrayList<int[]>();
}
