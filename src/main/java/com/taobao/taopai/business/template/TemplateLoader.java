/*
 * Locates and parses a template.json description and resolves file names against the directory
 * that holds it. The base directory is found lazily on the first resolve. FileUtil.findChild
 * searches the given directory for an entry containing a template.json file; if none is found, the
 * given directory itself is used. The result is cached for every later call. readModel2 parses the
 * JSON synchronously with fastjson into MLTDocumentUnion and stamps the base directory on the
 * result. readModel2Async runs the same work in an AsyncTask and hands the result, or null on
 * failure, to a consumer on the main thread.
 */
package com.taobao.taopai.business.template;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.taopai.business.template.fastjson.MLTDocumentUnion;
import com.taobao.drabelor.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileFilter;

import wv.ValueConsumer;

/**
 * 加载模板信息文件
 */
@SuppressLint("StaticFieldLeak")
public class TemplateLoader {
    private final File dir;
    private File baseDir;

    public TemplateLoader(File dir) {
        this.dir = dir;
    }
    public TemplateLoader(String dir) {
        this(new File(dir));
    }

    private void ensureBaseDir() {
        if (baseDir != null) {
            return;
        }
        baseDir = FileUtil.findChild(dir, 1, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return new File(pathname, "template.json").isFile();
            }
        });
        if (baseDir == null) {
            Log.e("TemplateLoader", "template.json not found in " + dir);
            baseDir = dir;
        }
    }

    public MLTDocumentElement readModel2() throws Exception {
        final File file = resolveFile("template.json");
        final byte[] fileContent = FileUtil.readUnchecked(file);
        final MLTDocumentElement template;
        final String json = new String(fileContent, "UTF8");
        final MLTDocumentUnion pages = (MLTDocumentUnion)JSON.parseObject(json,
            MLTDocumentUnion.class,
            JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
        template = pages.resolve();
        // baseDir was already set by resolveFile above, so the template carries the directory it
        // was read from.
        template.baseDir = baseDir;
        return template;
    }

    /**
     * 异步读取模版信息文件
     */
    public AsyncTask<?, ?, ?> readModel2Async(final ValueConsumer<MLTDocumentElement> consumer) {
        AsyncTask<Void, Void, MLTDocumentElement> asyncTask = new AsyncTask<Void, Void, MLTDocumentElement>() {
            @Override
            protected MLTDocumentElement doInBackground(Void[] params) {
                try {
                    // Any parse or I/O failure is logged and becomes a null result, so the
                    // consumer has to handle null.
                    return readModel2();
                } catch (Exception e){
                    android.util.Log.e("TemplateLoader", "doInBackground: "+e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(MLTDocumentElement template) {
                // Exceptions thrown by the consumer are logged and swallowed.
                try {
                    consumer.accept(template);
                } catch (Throwable e) {
                    android.util.Log.e("TemplateLoader", "onPostExecute: consumer failed", e);
                }
            }
        };
        asyncTask.execute();
        return asyncTask;
    }

    public File resolveFile(String name) {
        ensureBaseDir();
        // A null name gives null rather than the base directory itself.
        return name != null ? new File(baseDir, name) : null;
    }

    public String resolvePath(String name) {
        ensureBaseDir();
        return name != null ? new File(baseDir, name).getAbsolutePath() : null;
    }

    public String resolvePathURL(String name) {
        File file = resolveFile(name);
        // Builds a file: URI string from the resolved file, or null when the name is null.
        return file != null ? file.toURI().toString() : null;
    }
}
