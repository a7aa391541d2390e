package app.invoke;

/**
 * 针对某一个对象进行方法操作的抽象
 */
public interface ObjectInvoker {

    /**
     * 针对某一个对象进行方法操作
     */
    void invoke(Object target);
}
