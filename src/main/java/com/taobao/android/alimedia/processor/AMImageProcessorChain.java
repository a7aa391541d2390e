/*
 * Builds a graph of AMImageProcessor nodes from a head and runs it with a single call.
 * Builder.next links each new group under all current tails. build checks that exactly one tail
 * remains and that it has no children. process forwards the inputs from the head and returns that
 * tail's output, and release walks the graph once with a fresh id.
 */
package com.taobao.android.alimedia.processor;

public class AMImageProcessorChain<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    private Builder<INPUT> mBuilder;

    public AMImageProcessorChain(final Builder<INPUT> builder) {
        mBuilder = builder;
    }

    public synchronized OUTPUT process(
            final AMProcessorChainContext context,
            final INPUT... inputs) {
        mBuilder.mHead.forward(context, inputs);

        // The tail has no children, so nothing clears its output, and the output is still there
        // after forward returns.
        return (OUTPUT) mBuilder.mTails[0].getOutput();
    }

    public static <INPUT extends AMProcessImageData, HEADOUT extends AMProcessImageData>
    Builder<INPUT> head(final AMImageProcessor<INPUT, HEADOUT> processor) {
        return new Builder<>(processor);
    }

    public void release() {
        mBuilder.mHead.forwardRelease(System.nanoTime());
    }

    public static class Builder<INPUT extends AMProcessImageData> {

        private final AMImageProcessor mHead;

        private AMImageProcessor[] mTails;

        public Builder(final AMImageProcessor head) {
            mHead = head;

            mTails = new AMImageProcessor[1];
            mTails[0] = head;
        }

        public <OUTPUT extends AMProcessImageData> AMImageProcessorChain<INPUT, OUTPUT> build() {
            // no support more than one tail yet
            if (mTails.length > 1) {
                throw new RuntimeException("Chain has more than one tails!");
            }

            // The tail must have no children because its output is only guaranteed to survive
            // clearing when it has none.
            if (mTails[0].getChildSize() > 0) {
                throw new RuntimeException("Chain's tail cannot have children!");
            }

            return new AMImageProcessorChain<>(this);
        }

        public Builder<INPUT> next(final AMImageProcessor... children) {
            // Every current tail becomes a parent of every new child. So next(a, b) followed by
            // next(c) gives c both a's and b's outputs, in that order. A build right after next(a,
            // b) throws, because two tails remain.
            for (final AMImageProcessor p : mTails) {
                p.addChild(children);
            }

            mTails = children;
            return this;
        }

    }

}
