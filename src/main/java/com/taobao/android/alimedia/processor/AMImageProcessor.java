/*
 * Base node of a processor graph: each node keeps parent and child lists, computes an output from
 * its parents' outputs and pushes the work on to its children. A traversal is tagged with a
 * System.nanoTime id. mLatestProcessedId marks that the node produced output for that id, and
 * mLatestTraversedId marks that it also visited its children, which keeps a shared node from
 * running twice. Outputs are dropped once every child has consumed them unless saving is on, and
 * forwardRelease walks the graph once to release each node.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AMImageProcessor<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    private final List<AMImageProcessor> mParents;

    private final List<AMImageProcessor> mChildren;

    /**
     * Last traversal id for which each child took this node's output; the output is cleared only
     * when every child shows the current id.
     */
    private final Map<AMImageProcessor, Long> mChildrenRequestMap;

    private OUTPUT mOutput;

    private boolean mSaveOutput;
    
    protected boolean mReleased;

    private long mLatestProcessedId;

    private long mLatestTraversedId;

    public AMImageProcessor() {
        this(false);
    }

    public AMImageProcessor(boolean isSaveOutput) {
        this.mSaveOutput = isSaveOutput;
        mParents = new ArrayList<>();
        mChildren = new ArrayList<>();
        mChildrenRequestMap = new HashMap<>();
    }

    public abstract OUTPUT process(AMProcessorChainContext context, List<INPUT> inputs);

    public abstract void release();

    /**
     * 添加多个子图像处理器.
     *
     * @param processors 图像处理器.
     */
    public AMImageProcessor addChild(final AMImageProcessor... processors) {
        for (final AMImageProcessor processor : processors) {
            if (!mChildren.contains(processor)) {
                mChildren.add(processor);
                processor.addParent(this);
            }
        }
        return processors[0];
    }

    private void addParent(final AMImageProcessor parent) {
        if (!mParents.contains(parent)) {
            mParents.add(parent);
        }
    }

    public synchronized void forward(final INPUT... inputs) {
        forward(null, inputs);
    }

    /**
     * Entry for the head: it processes the given inputs directly instead of reading parents, then
     * visits every child with the same id. mLatestProcessedId is set before the children run
     * because they compare against it when they ask this node to clear its output.
     */
    public synchronized void forward(final AMProcessorChainContext context, final INPUT... inputs) {
        final long traverseId = System.nanoTime();

        mOutput = processInner(context, Arrays.asList(inputs));
        mLatestProcessedId = traverseId;

        for (final AMImageProcessor child : mChildren) {
            child.forward(context, traverseId);
        }

        mLatestTraversedId = traverseId;
    }

    private synchronized void forward(final AMProcessorChainContext context, final long traverseId) {
        // we have already processed
        if (traverseId == mLatestTraversedId) {
            return;
        }

        if (traverseId != mLatestProcessedId) {
            // traverseId equals to latestProcessedId means we processed this data
            // in the interleaved time
            final List<AMProcessImageData> inputs = new ArrayList<>();

            // Gathers one input per parent, in mParents order. If a parent has no output yet, that
            // parent is forwarded first and this call stops. The parent then forwards its
            // children, which reaches this node again with its inputs ready.
            for (final AMImageProcessor parent : mParents) {
                final AMProcessImageData data = parent.getOutput();
                if (data == null) {
                    // forward parents first
                    parent.forward(context, traverseId);

                    return;
                }

                inputs.add(data);
            }

            mOutput = processInner(context, (List<INPUT>) (List) inputs);
            mLatestProcessedId = traverseId;

            // Reports consumption to each parent so the parent can free its output once all of its
            // children are done.
            for (final AMImageProcessor parent : mParents) {
                parent.clearOutputAfterChildProcessed(traverseId, this);
            }
        }

        for (final AMImageProcessor child : mChildren) {
            child.forward(context, traverseId);
        }

        mLatestTraversedId = traverseId;
    }

    /**
     * release processor chains
     * recursively released
     */
    public synchronized void forwardRelease(final long traverseId) {
        // we have already released
        if (traverseId == mLatestTraversedId) {
            return;
        }

        // Children are released before this node, and the mLatestTraversedId check stops a node
        // shared by several parents from being visited twice under one id.
        for (final AMImageProcessor child : mChildren) {
            child.forwardRelease(traverseId);
        }
        
        releaseInner();
        mLatestTraversedId = traverseId;
    }

    public int getChildSize() {
        return mChildren.size();
    }

    public int getParentSize() {
        return mParents.size();
    }

    public synchronized OUTPUT getOutput() {
        return mOutput;
    }

    public void needSaveOutput(boolean isSaveOutput) {
        this.mSaveOutput = isSaveOutput;
    }

    private synchronized void clearOutputAfterChildProcessed(final long traverseId, final AMImageProcessor from) {
        if (mSaveOutput) {
            return;
        }

        // Only a report for the output made in the current traversal counts; stale ids are
        // ignored.
        if (traverseId != mLatestProcessedId) {
            return;
        }

        mChildrenRequestMap.put(from, traverseId);

        boolean fullRequested = true;

        for (final AMImageProcessor child : mChildren) {
            if (!Long.valueOf(traverseId).equals(mChildrenRequestMap.get(child))) {
                fullRequested = false;

                break;
            }
        }

        // With children A and B, A's report alone keeps the output, and B's report for the same id
        // clears it. A node with no children is never asked to clear, so a chain tail keeps its
        // output.
        if (fullRequested) {
            mOutput = null;
        }
    }

    private synchronized OUTPUT processInner(final AMProcessorChainContext context, List<INPUT> inputs) {
        // Timing is logged only when a context is given and it reports debugging; forward(inputs)
        // passes null, so that call never logs.
        final boolean trackTime = (null != context) && context.isDebugging();
        final long t0 = trackTime ? System.currentTimeMillis() : 0;

        final OUTPUT output = process(context, inputs);

        if (trackTime) {
            final long t1 = System.currentTimeMillis();
            Log.fi("alimedia", "ImageProcessor(%s@%d) elapsed time = %dms", getClass().getSimpleName(), hashCode(), t1 - t0);
        }

        return output;
    }
    
    private synchronized void releaseInner() {
        // mReleased limits release to one run per node, even if forwardRelease reaches the node
        // again under a new id.
        if (!mReleased) {
            release();
            mOutput = null;
            mReleased = true;
        }
    }

}
