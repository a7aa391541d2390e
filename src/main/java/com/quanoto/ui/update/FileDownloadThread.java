/*
 * Downloads an update package on a background thread, appending to any partial file, shows
 * progress in a notification and reports the outcome to a Handler. run() opens the stream through
 * PackageDownloader, passes it to saveData() to write it, and then checks the file with fileMd5()
 * when an expected hash was given. interrupt() sets the cancelled flag, which the write loop and
 * run() both check. Because the outcome travels as Message codes, the receiving Handler decides
 * what each result does, such as deleting the old package or cancelling the notification.
 */
package com.quanoto.ui.update;

import android.os.Handler;
import android.os.Message;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.notification.NotificationHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

class FileDownloadThread extends Thread {
    /**
     * The initializer value is always replaced by the constructor argument.
     */
    private String url = "http://downloads.example/rsc/android/package.apk";
    private String savePath;
    private String md5;
    private long totalSize;
    /**
     * Count of bytes already on disk from an earlier attempt. It is passed to the server request
     * and added to the new bytes when computing the percentage.
     */
    private long resumeOffset;
    private boolean cancelled;
    private Handler handler;

    /**
     * Static and always true here, so the info logs in saveData() and run() are written.
     */
    private static boolean debug = true;

    FileDownloadThread(Handler handler, String url, String savePath, String md5, long resumeOffset, long totalSize) {
        this.url = url;
        this.savePath = savePath;
        this.resumeOffset = resumeOffset;
        this.totalSize = totalSize;
        this.md5 = md5;
        this.handler = handler;
        this.cancelled = false;
    }

    /**
     * @param savePath 文件存储在sd卡上的全路径
     * @param is  下载的数据流
     * @param totalSize  文件长度
     * @param resumeOffset 上次下载文件的位置
     * @return 是否保存成功
     * @throws java.io.IOException
     */
    boolean saveData(final String savePath,
                     final BufferedInputStream is, long totalSize, long resumeOffset)
            throws IOException {
        boolean ret = true;

        // Rejects an empty path, a null stream or negative sizes before touching the file system.
        if (StringUtils.isEmpty(savePath) || is == null || totalSize < 0 || resumeOffset < 0) {
            Logger.error("saveDataToSDCard invalid input.");
            return false;
        }
        
        // Keeps everything up to and including the last "/" as the directory to create.
        String parentPath = savePath.substring(0, savePath.lastIndexOf("/") + 1);
        File file = new File(parentPath);

        // 创建父目录
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (SecurityException e) {
                Logger.error("unable to create directory required to save file: " + savePath);
                e.printStackTrace();
                return false;
            }
        }
        
        final File saveFile = new File(savePath);

        final int bufferSize = 1024;
        final byte[] buf = new byte[bufferSize];
        int len = 0;
        RandomAccessFile raf = new RandomAccessFile(savePath, "rw");

        // 不必创建新文件.
        raf.seek(saveFile.length());

        // 每下载2%,刷新一次
        final long sizeOfOnePercent = totalSize / 50;
        int sizeOfDownload = 0;
        int progressUnitSizeTotal = 0;
        try {
            // Stops on cancellation or at end of stream. A cancelled download still returns true
            // with partial data, and run() then skips reporting because it checks cancelled
            // itself.
            while ((!cancelled) && (len = is.read(buf, 0, bufferSize)) > 0) {
                // 获取下载的数据之后, 刷新总的进度, 并更新进度

                raf.write(buf, 0, len);
                sizeOfDownload += len;
                
                // 更新进度条
                if (sizeOfDownload - progressUnitSizeTotal >= sizeOfOnePercent) {
                    progressUnitSizeTotal = sizeOfDownload;
                    NotificationHelper notificationHelper = NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext() );
                    // The percentage counts bytes from the earlier attempt too. For example,
                    // resumeOffset 300,000 plus 200,000 new bytes out of 1,000,000 gives 50.
                    int downloadPercentage = (int)((sizeOfDownload + resumeOffset) * 100 / totalSize);
                    notificationHelper.updateProgress(downloadPercentage);
                }
            }

            if (debug) {
                Logger.info("Totally download bytes: " + sizeOfDownload);
            }
        } catch (FileNotFoundException e) {
            Logger.error("could not open file: " + savePath);
            ret = false;
        } catch (IOException e) {
            Logger.error("saveData: IOException thrown" + e.getMessage());
            // The exception is rethrown after the finally block closes the file, so run() can
            // classify it as a timeout, an interruption or another failure.
            throw e;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Streams the file through MD5 in 8 KB blocks and returns 32 lowercase hex characters. Masking
     * with 0xff keeps negative bytes from sign-extending; for example, byte -1 becomes 255 and
     * prints as "ff".
     */
    private static String fileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage());
        }
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void interrupt() {
        // Setting the flag lets the write loop stop at its next read even when the blocking read
        // ignores the thread interrupt.
        cancelled = true;
        super.interrupt();
    }

    @Override
    public void run() {

        // show update notification
        NotificationHelper notificationHelper = NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext() );
        notificationHelper.showUpdateNotification(0);

        BufferedInputStream is = null;
        try {
            is = PackageDownloader.getPackageContent(this.url, resumeOffset, HTApplication.getInstance().getApplicationContext());
            // With no stream, the user gets a retry-later message and the notification just shown
            // is removed.
            if (is == null) {
                handler.sendEmptyMessage(R.string.download_fail_retry_later);
                NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext() ).cancelUpdateNotification();
                return;
            }

            NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext())
                    .updateProgress((int) (resumeOffset * 100 / totalSize));

            /*
             * 下载文件
             */
            boolean dataSaved = saveData(savePath, is, totalSize, resumeOffset);

            // A cancelled download sends no result message, so the caller that cancelled it
            // decides what happens next.
            if (!cancelled) {
                NotificationHelper.getInstance(HTApplication.getInstance().getApplicationContext()).cancelUpdateNotification();
                if (debug) {
                    Logger.info("_md5 ==" + md5);
                }

                // The hash check runs only when a hash was supplied and the write succeeded. On a
                // mismatch the file is deleted and the path counts as a failure.
                if (dataSaved && StringUtils.isNotBlank(md5)) {
                    File savedFile = new File(savePath);
                    String actualMd5 = fileMd5(savedFile);
                    if (!md5.trim().equalsIgnoreCase(actualMd5)) {
                        Logger.error("md5 of downloaded package does not match: " + actualMd5);
                        savedFile.delete();
                        dataSaved = false;
                    }
                }

                if (dataSaved) {
                    handler.sendEmptyMessage(R.string.sd_card_save_ok_start_install);
                } else {
                    if (! dataSaved) {
                        Logger.error("save data failed when download package from net.");
                    }

                    // arg1 carries the resume offset truncated to int. UpdateHandler deletes the
                    // old package only when this is above zero.
                    Message message = handler.obtainMessage(R.string.sd_card_save_failed_install_cancel, (int)resumeOffset, -1);
                    handler.sendMessage(message);
                }
            }

        } catch (IOException e) {
            // Code 3 makes UpdateHandler cancel the update notification. It is sent before the
            // exception is classified, so every branch below gets it.
            handler.sendEmptyMessage(3); // 确保取消通知
            // These three exception types count as network timeouts and show a toast only.
            if (e instanceof NoHttpResponseException
                    || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                handler.sendEmptyMessage(R.string.network_time_out);
                return;
            } else if (!(e instanceof InterruptedIOException)) {
                Logger.error("Unknown IOException: " + e.toString());
                // arg1 is -1 here, so UpdateHandler does not delete the old package for these
                // errors.
                Message message = handler.obtainMessage(R.string.sd_card_save_failed_install_cancel, -1, -1);
                handler.sendMessage(message);
                return;
            } else {
                // An interrupted read is taken as a cancellation and sends no further message.
                Logger.warn("A blocking I/O operation has been interrupted. Ignore this exception.");
            }

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.info("failed to close input stream");
                    e.printStackTrace();
                }
            }
        }
    }

}
