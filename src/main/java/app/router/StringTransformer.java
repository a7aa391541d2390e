package app.router;

/**
 * 用于处理 Url String 的接口。
 */
public interface StringTransformer {

    /**
     * Returns the url after applying source and target to it.
     */
    String transform(String url, String source, String target);

}
