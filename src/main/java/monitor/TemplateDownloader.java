package monitor;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The template engine's downloader (PelriToManager hands it to the engine): fetches a template
 * file by URL and returns its bytes, or null when the download fails.
 */
public class TemplateDownloader {
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public byte[] download(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.bytes();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
