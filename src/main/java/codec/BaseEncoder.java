/*
 * Buffers the output of a block-based byte encoder whose subclasses supply processBytes and
 * isInAlphabet. encode resets all state, passes the input to processBytes, then makes a second
 * call with length -1. It then sizes the result from bufferEnd and drains the buffer through
 * readOutput, so processBytes must leave its output in buffer up to bufferEnd.
 */
package codec;

import text.StringBytes;

public abstract class BaseEncoder {
    public final int chunkSeparatorLength;
    /**
     * Unread output lies between bufferReadPos and bufferEnd.
     */
    public byte[] buffer;
    public int bufferEnd;
    public int bufferReadPos;
    public boolean eof;
    public final int encodedBlockSize;
    public int linePos;
    public final int lineLength;
    public int chunkPos;
    public final byte pad = '=';
    public final int unencodedBlockSize;

    public abstract void processBytes(byte[] in, int inPos, int inLength);

    public int available() {
        return buffer != null ? bufferEnd - bufferReadPos : 0;
    }

    public abstract boolean isInAlphabet(byte b);

    public byte[] encode(byte[] bytes) {
        reset();
        // Null and empty input come back as the same reference without reaching processBytes.
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        processBytes(bytes, 0, bytes.length);
        processBytes(bytes, 0, -1);
        byte[] result = new byte[bufferEnd];
        readOutput(result, 0, result.length);
        return result;
    }

    public byte[] encodeString(String str) {
        return encode(StringBytes.toBytes(str));
    }

    public BaseEncoder(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Rounds down to whole encoded blocks, or 0 unless both lengths are positive; 78 with
        // blocks of 4 gives 19 * 4 = 76.
        this.lineLength = lineLength > 0 && chunkSeparatorLength > 0 ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    public boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            // 61 is the ASCII code of '=', the pad byte.
            if (61 == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    public final void reset() {
        this.buffer = null;
        this.bufferEnd = 0;
        this.bufferReadPos = 0;
        this.linePos = 0;
        this.chunkPos = 0;
        this.eof = false;
    }

    public final void growBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[getDefaultBufferSize()];
            this.bufferEnd = 0;
            this.bufferReadPos = 0;
            return;
        }
        // Doubles and copies, keeping read and end positions valid: 8192, then 16384, then 32768.
        byte[] b = new byte[(this.buffer.length * 2)];
        System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
        this.buffer = b;
    }

    public void ensureCapacity(int minCapacity) {
        // Grows at most one step per call.
        if (this.buffer == null || this.buffer.length < this.bufferEnd + minCapacity) {
            growBuffer();
        }
    }

    public int readOutput(byte[] out, int outPos, int bytesToRead) {
        if (this.buffer != null) {
            int bytesRemaining = Math.min(available(), bytesToRead);
            System.arraycopy(this.buffer, this.bufferReadPos, out, outPos, bytesRemaining);
            this.bufferReadPos += bytesRemaining;
            if (this.bufferReadPos < this.bufferEnd) {
                return bytesRemaining;
            }
            // A drained buffer is dropped, so later calls return -1 once eof is set and 0
            // otherwise.
            this.buffer = null;
            return bytesRemaining;
        }
        return this.eof ? -1 : 0;
    }

    public int getDefaultBufferSize() {
        return 8192;
    }
}
