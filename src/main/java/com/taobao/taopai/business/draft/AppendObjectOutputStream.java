/*
 * An ObjectOutputStream whose stream header is never written. Objects can therefore be appended to
 * a stream that already holds a header and still be read by one ObjectInputStream.
 */
package com.taobao.taopai.business.draft;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class AppendObjectOutputStream extends ObjectOutputStream {

    public AppendObjectOutputStream() throws IOException, SecurityException {
        super();
    }

    public AppendObjectOutputStream(OutputStream outputStream) throws IOException {
        super(outputStream);
    }

    @Override
    public void writeStreamHeader() throws IOException {
        //ignore stream head
    }

}
