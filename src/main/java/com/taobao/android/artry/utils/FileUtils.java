/*
 * Static helpers that read files or assets into byte arrays or strings and copy assets to disk,
 * all going through one private 8 KB copy loop. Folder copies recurse until they reach single
 * files, which go through copyAssetFileTo.
 */
package com.taobao.android.artry.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and copies the try-on's files and assets (graphs, models, configs).
 */
public class FileUtils {

    /** The file's bytes, null when it can't be read. */
    public static byte[] readBytesFromFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytesFromAssets(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            return readAll(in);
        }
    }

    public static String readAssets(AssetManager assets, String name) throws IOException {
        // Decodes as UTF-8 whatever the platform default is.
        return new String(readBytesFromAssets(assets, name), StandardCharsets.UTF_8);
    }

    public static void copyAssetFileTo(AssetManager assets, String name, String targetPath) throws IOException {
        File target = new File(targetPath);
        // The result of mkdirs is not checked, so a parent folder that cannot be made surfaces as
        // a FileNotFoundException when the stream opens.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    /** Copies an asset folder, with its sub-folders, into the target folder. */
    public static void copyAssetFolderTo(AssetManager assets, String folder, String targetPath) throws IOException {
        String[] names = assets.list(folder);
        // assets.list gives no entries for a plain file, so this is where the recursion copies
        // leaves; for example, "graph" holding "a.bin" recurses to "graph/a.bin" with targetPath +
        // "/a.bin".
        if (names == null || names.length == 0) {
            copyAssetFileTo(assets, folder, targetPath);
            return;
        }
        new File(targetPath).mkdirs();
        for (String name : names) {
            copyAssetFolderTo(assets, folder + "/" + name, targetPath + File.separator + name);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // Ends when read returns -1 at the end of the stream.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
    }
}
