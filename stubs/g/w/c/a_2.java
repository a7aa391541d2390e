// Stand-in for the file uploader SDK's environment (obfuscated g.w.c.a_2): the app's uploader settings.
package g.w.c;

public class a_2 {
}
