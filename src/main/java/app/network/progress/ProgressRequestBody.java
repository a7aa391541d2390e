package app.network.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and tells a listener how many bytes have been written as the upload goes
 * (imageprocess.ImageUploader). A failed write is reported through onFail and rethrown.
 */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        /**
         * @param totalBytes        bytes written so far
         * @param totalRequestBytes the body's length (-1 when unknown)
         * @param isFinish          true once every byte is written
         */
        void onProgress(long totalBytes, long totalRequestBytes, boolean isFinish);

        void onFail();
    }

    private final RequestBody delegate;
    private final Listener listener;

    public ProgressRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        CountingSink countingSink = new CountingSink(sink, total);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        try {
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail();
            }
            throw e;
        }
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private long written;

        CountingSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            if (listener != null && total > 0) {
                listener.onProgress(written, total, written >= total);
            }
        }
    }
}
