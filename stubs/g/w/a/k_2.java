// Stand-in for the file uploader SDK's maker of its manager (obfuscated g.w.a.k_2).
package g.w.a;

public class k_2 {

    private static final g_2 MANAGER = new g_2();

    public static g_2 a() {
        return MANAGER;
    }
}
