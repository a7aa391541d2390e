// Stand-in for the file uploader SDK's task listener (obfuscated g.w.a.b): told how an upload ended.
package g.w.a;

public interface b {

    void onSuccess(i_2 task, String fileUrl, String bizResult);

    void onFailure(i_2 task, String errorMessage);
}
