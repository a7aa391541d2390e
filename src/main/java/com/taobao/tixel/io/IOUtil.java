/*
 * Blocking helpers that read whole streams, readers and files into memory. copy moves bytes in
 * 4096-byte chunks, toByteArray(InputStream) builds on copy, and toString(Reader) uses a similar
 * char loop. safeClose closes quietly. Methods taking a stream or reader leave closing it to the
 * caller, while the File overloads open and close their own streams.
 */
package com.taobao.tixel.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class IOUtil
{
    public static void copy(InputStream input, OutputStream output)
        throws IOException
    {
        final byte[] buffer = new byte[4096];
        int n;
        // Loops until read reports end of stream with -1; the output stream is neither flushed nor
        // closed here.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    public static void safeClose(Closeable closeable)
    {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Close failures are only logged and never rethrown, so callers see no exception
                // from cleanup.
                Log.e("safeClose", "errpr:" + e.getMessage());
            }
        }
    }

    public static byte[] toByteArray(File file)
        throws IOException
    {
        byte[] result = null;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            try (FileChannel channel = inputStream.getChannel()) {
                // The buffer is sized once from the channel size when the file is opened, with the
                // long size cast to int.
                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                channel.read(buffer);
                result = buffer.array();
            }
        }
        return result;
    }

    public static String toString(InputStream input)
        throws IOException
    {
        // Bytes are decoded as UTF-8 whatever the platform default charset is.
        return toString(new InputStreamReader(input, StandardCharsets.UTF_8));
    }

    public static String toString(File file)
        throws IOException
    {
        // try-with-resources closes the file stream even when reading throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return toString(inputStream);
        }
    }

    public static String toString(Reader reader)
        throws IOException
    {
        final StringWriter writer = new StringWriter();
        final char[] buffer = new char[4096];
        int n;
        // Any non-negative count is appended; only a negative result ends the loop.
        while ((n = reader.read(buffer)) >= 0) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    public static byte[] toByteArray(InputStream input)
        throws IOException
    {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copy(input, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
