/*
 * Static helpers for copying, deleting, reading and writing files by path. The reading helpers
 * form a chain: readTextFile passes a LineProcessor to readFileLines, which opens the stream for
 * readLines, which wraps it in a reader and calls processReader. The writing helpers funnel into
 * writeStreamToFile or writeTextToFile, and both create missing parent directories first. Read
 * failures are printed and swallowed, while write failures are rethrown as RuntimeException.
 */
package fileutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.util.StringHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {

    /**
     * Receives the whole reader rather than single lines. It may be handed null when the file is
     * missing or cannot be opened.
     */
    public interface LineProcessor {
        void process(BufferedReader bufferedReader) throws Exception;
    }

    /**
     * Null is ignored, and a failing close is only printed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing source throws a RuntimeException instead of returning false; the target is
     * overwritten, not appended to.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        FileInputStream fileStream;
        try {
            fileStream = new FileInputStream(sourcePath);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        try {
            return writeStream(targetPath, fileStream);
        } finally {
            closeQuietly(fileStream);
        }
    }

    /**
     * A blank or nonexistent path counts as already deleted and returns true. Results of deleting
     * children are ignored, so any leftover child makes the final delete of the directory return
     * false.
     */
    public static boolean deleteRecursively(String filePath) {
        if (StringHelper.isBlank(filePath)) {
            return true;
        }
        File target = new File(filePath);
        if (!target.exists()) {
            return true;
        }
        if (target.isFile()) {
            return target.delete();
        }
        if (!target.isDirectory()) {
            return false;
        }
        File[] listFiles = target.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file.getAbsolutePath());
                }
            }
        }
        return target.delete();
    }

    /**
     * Returns -1 for a blank path, a missing path or a directory.
     */
    public static long getFileLength(String filePath) {
        if (StringHelper.isBlank(filePath)) {
            return -1L;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return -1L;
    }

    /**
     * Cuts at the last separator, so "/a/b/c.txt" gives "/a/b", and both "c.txt" and "/c.txt" give
     * "". Input that StringHelper.isEmptyChars reports as empty comes back unchanged.
     */
    public static String getParentPath(String filePath) {
        if (StringHelper.isEmptyChars(filePath)) {
            return filePath;
        }
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? "" : filePath.substring(0, index);
    }

    /**
     * Content URIs are resolved through the "_data" column of the first row, file URIs through
     * their path, and any other scheme gives null. Any exception, including one from a null URI,
     * also yields null, and the cursor is always closed.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        String projection;
        Cursor cursor = null;
        try {
            if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                String[] proj = {"_data"};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor == null) {
                    return null;
                }
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    projection = cursor.getString(column_index);
                    return projection;
                }
                return null;
            } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Exceptions from the processor, such as a NullPointerException on a null reader, are printed
     * and not passed on.
     */
    public static void processReader(LineProcessor processor, BufferedReader reader) {
        if (processor != null) {
            try {
                processor.process(reader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean fileExists(String file) {
        if (StringHelper.isBlank(file)) {
            return false;
        }
        File theFile = new File(file);
        return theFile.exists() && theFile.isFile();
    }

    /**
     * Returns false when the path has no parent part, such as "c.txt", and true when the directory
     * already exists or mkdirs succeeds.
     */
    public static boolean createParentDirs(String filePath) {
        String parentPath = getParentPath(filePath);
        if (StringHelper.isEmptyChars(parentPath)) {
            return false;
        }
        File dir = new File(parentPath);
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    /**
     * Joins lines with "\r\n". The separator is added only once the result is non-empty, so lines
     * "", "a" give "a". A missing file makes readLine fail on the null reader, and that failure is
     * swallowed, so the result is empty.
     */
    public static StringBuilder readTextFile(String file, String charset) {
        final StringBuilder result = new StringBuilder("");
        readFileLines(file, charset, new LineProcessor() {
            @Override
            public void process(BufferedReader reader) throws Exception {
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        if (!result.toString().equals("")) {
                            result.append("\r\n");
                        }
                        result.append(line);
                    } else {
                        return;
                    }
                }
            }
        });
        return result;
    }

    public static void readLines(InputStream inputStream, String charset, LineProcessor processor) {
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            // An unsupported charset fails here, and the error is printed without calling the
            // processor.
            inputStreamReader = new InputStreamReader(inputStream, charset);
            br = new BufferedReader(inputStreamReader);
            processReader(processor, br);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
            closeQuietly(inputStreamReader);
        }
    }

    public static void readFileLines(String file, String charset, LineProcessor processor) {
        FileInputStream inputStream = null;
        File theFile = new File(file);
        // A missing file still reaches the processor, with a null reader.
        if (!theFile.exists()) {
            processReader(processor, null);
            return;
        }
        try {
            inputStream = new FileInputStream(theFile);
            readLines(inputStream, charset, processor);
        } catch (IOException e) {
            e.printStackTrace();
            // Only opening can fail here, for example on a directory, because readLines swallows
            // its own errors.
            processReader(processor, null);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Copies src in 1024-byte chunks, appending or truncating as asked. The result of
     * createParentDirs is ignored, so a parent that cannot be created surfaces as the wrapped
     * FileNotFoundException. src is closed only if the output stream was opened.
     */
    public static boolean writeStreamToFile(File file, InputStream src, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            try {
                createParentDirs(file.getAbsolutePath());
                fileOutputStream = new FileOutputStream(file, append);
                byte[] buffer = new byte[1024];
                while (true) {
                    int readSize = src.read(buffer);
                    if (readSize == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, readSize);
                }
                fileOutputStream.flush();
                return true;
            } catch (FileNotFoundException e) {
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e2) {
                throw new RuntimeException("IOException occurred. ", e2);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    src.close();
                } catch (IOException e3) {
                    throw new RuntimeException("IOException occurred. ", e3);
                }
            }
        }
    }

    public static boolean writeText(String filePath, String text) {
        return writeTextToFile(filePath, text, false);
    }

    /**
     * Empty text returns false without touching the file. The text is written in the platform
     * default charset through FileWriter.
     */
    public static boolean writeTextToFile(String filePath, String text, boolean append) {
        FileWriter fileWriter = null;
        try {
            try {
                if (StringHelper.isEmptyChars(text)) {
                    return false;
                }
                createParentDirs(filePath);
                fileWriter = new FileWriter(new File(filePath), append);
                fileWriter.write(text);
                fileWriter.close();
                return true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e2) {
                    throw new RuntimeException("IOException occurred. ", e2);
                }
            }
        }
    }

    public static boolean writeStream(String filePath, InputStream inputStream) {
        return writeStreamToPath(filePath, inputStream, false);
    }

    /**
     * An empty path returns false before any file is touched.
     */
    public static boolean writeStreamToPath(String filePath, InputStream inputStream, boolean append) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File f = new File(filePath);
        return writeStreamToFile(f, inputStream, append);
    }
}
