/*
 * Declares native library sets as static SoModule instances. The static block fills in each
 * module's name and file list when the class loads. Several modules list the same files; for
 * example, libMNN.so appears in both alinn and face.
 */
package so.download;

import com.taobao.android.nativelib.updater.SoModule;

import java.util.ArrayList;

public class SoModules {

    public static SoModule playerModule = new SoModule();
    public static SoModule alinnModule = new SoModule();
    public static SoModule captureModule = new SoModule();
    public static SoModule faceModule = new SoModule();
    public static SoModule drabelorModule = new SoModule();
    /**
     * What the skin capture page waits for: its face analysis runs on the face module's libraries,
     * so this is that module (same name, same files).
     */
    public static SoModule skinAnalyzer = faceModule;


    static{
        // Fields are assigned on the shared objects rather than through constructors, and each
        // file list keeps the order given here.
        playerModule.name = "player";
        playerModule.soFileNames = new ArrayList<>();
        playerModule.soFileNames.add("libcrypto.1.0.2.so");
        playerModule.soFileNames.add("libssl.1.0.2.so");
        playerModule.soFileNames.add("libtaobaoplayer.so");
        playerModule.soFileNames.add("libtbffmpeg.so");
        playerModule.soFileNames.add("libVPM.so");

        alinnModule.name = "alinn";
        alinnModule.soFileNames = new ArrayList<>();
        alinnModule.soFileNames.add("libMNN.so");
        alinnModule.soFileNames.add("libMNN_CL.so");
        alinnModule.soFileNames.add("libmnnkitcore.so");
        alinnModule.soFileNames.add("libsqlite3.so");
        alinnModule.soFileNames.add("libAliDatabaseES.so");

        captureModule.name = "capture";
        captureModule.soFileNames = new ArrayList<>();
        captureModule.soFileNames.add("libtbffmpeg.so");
        captureModule.soFileNames.add("libssl.1.0.2.so");
        captureModule.soFileNames.add("libcrypto.1.0.2.so");

        // These assignments are also seen through skinAnalyzer, which refers to this same object.
        faceModule.name = "face";
        faceModule.soFileNames = new ArrayList<>();
        faceModule.soFileNames.add("libMNN.so");
        faceModule.soFileNames.add("libmnnkitcore.so");


        drabelorModule.name = "drabelor";
        drabelorModule.soFileNames = new ArrayList<>();
        drabelorModule.soFileNames.add("libAliCVKit.so");


    }

}
