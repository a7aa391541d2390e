/*
 * Bridges a finished download to the address import: on success it hands the downloaded file path
 * and the expected MD5 to a new AddressImportTask and runs it on the shared TaskExecutor.
 */
package com.quanoto.modules.address.manager;

import task.TaskExecutor;
import com.quanoto.modules.net.ApkDownloader;

final class AddressDownloadListener implements ApkDownloader.DownloadListener2 {
    final AddressDatabase database;
    final String expectedMd5;

    public AddressDownloadListener(final AddressDatabase database, String str) {
        this.database = database;
        this.expectedMd5 = str;
    }

    @Override
    public final void onProgress(long j, long j2) {
    }

    @Override
    public final void onDownloadSuccess(String name, String filePath) {
        // The import runs on the executor, so this callback returns without waiting for it.
        TaskExecutor.getInstance().execute(new AddressImportTask(database, filePath, expectedMd5));
    }

    @Override
    public final void onDownloadFailed(String name, int i, String str) {
    }
}
