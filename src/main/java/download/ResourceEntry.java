package download;

import java.io.File;
import java.util.Map;

/**
 * Plain holder for one downloaded or cached resource; every field is public and mutable, with no
 * validation.
 */
public class ResourceEntry {

    public String url;

    public byte[] data;

    public String mimeType;

    public String encoding;

    public int statusCode;

    public Map<String, String> headers;

    public File file;

    public long lastModified;

    public long expireTime;

    public String etag;

    public String contentType;

    public String md5;

    public long length;

    public String fileName;

    public String version;

    public boolean fromCache;

    public int retryCount;

    public String errorMessage;
}
