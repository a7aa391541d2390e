/*
 * Reads an asset file, or any input stream, as text line by line, ending each line with a newline.
 */
package app.shared;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context context, String filename) {
        InputStream is = null;
        try {
            is = context.getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStream(is);
    }

    public static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        try {
            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            do {
                line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                    // readLine strips line endings, so a newline is added back after every line,
                    // including the last; for example, "a\r\nb" becomes "a\nb\n".
                    sb.append("\n");
                }
            } while (line != null);
            reader.close();
            is.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing read returns null, while a null stream returns an empty string, so callers
            // see two different empty results.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
