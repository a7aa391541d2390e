/*
 * Chain step base: process turns a file into the next file; deleteFile skips null or missing
 * files.
 */
package imageprocess;

import java.io.File;

public abstract class FileInterceptor {

    /**
     * 文件处理，因涉及到流程处理，故此，最后一个有效执行的文件句柄不做删除操作
     */
    public abstract File process(File file);

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
