// Stand-in for the file uploader SDK's upload task (obfuscated g.w.a.i_2): what to upload, for which business.
package g.w.a;

import java.util.Map;

public interface i_2 {

    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
