/*
 * First chain step: it copies the input byte for byte into the app cache directory, under a name
 * taken from this instance's hash code. Later steps that delete their input then remove only the
 * copy. A null or missing file throws IllegalArgumentException, and an I/O failure returns null.
 * Both streams are closed in finally whatever the outcome.
 */
package imageprocess;

import app.util.AppContextHolder;
import app.util.StorageUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存一份文件，在后续的处理过程中不做直接性的原来图片的修改
 */
public class FileCopyInterceptor extends FileInterceptor {

    @Override
    public File process(File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("FileCopyInterceptor --> file invalidate");
        }
        File cacheFile = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            File cacheDirectory = StorageUtils2.getCacheDirectory(AppContextHolder.getAppContext());
            cacheFile = new File(cacheDirectory, String.valueOf(hashCode()));
            is = new FileInputStream(file);
            os = new FileOutputStream(cacheFile);
            byte[] buf = new byte[1024];
            int len;
            // The loop runs until read returns -1 at end of stream, and each pass writes only the
            // len bytes actually read.
            while ((len = is.read(buf)) >= 0) {
                os.write(buf, 0, len);
            }
            os.flush();
            return cacheFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
