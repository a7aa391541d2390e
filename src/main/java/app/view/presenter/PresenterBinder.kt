/*
 * Binds a presenter to a view by reflection. The runtime class's BindPresenter annotation names
 * the presenter class, which is created with its no-argument constructor, attached to the view,
 * then handed to the view's initPresenter(Presenter) method.
 */
package app.view.presenter

/**
 * <p>
 *     1. 绑定某个{@link PresenterView}与{@link Presenter},实现两者的关联
 *     2. 省去了每次都需要手动initPresenter
 *     <tip> 由于需要在运行时获取反射注解信息,所以此处需要设置注解生命周期为RUNTIME</p>
 */
class PresenterBinder {

    companion object {
        fun <T : PresenterHost<*>> bind(viewClass: T) {
            val bindPresenter = viewClass::class.java.getAnnotation(BindPresenter::class.java)
            var host: Class<*>? = null
            // Only interfaces the runtime class declares directly are checked; with no
            // PresenterView among them, binding is skipped.
            for (h in viewClass::class.java.interfaces) {
                if (PresenterView::class.java.isAssignableFrom(h)) {
                    host = h
                    break
                }
            }
            if (bindPresenter != null && host != null) {
                try {
                    val newInstance =
                        bindPresenter.presenterClz.java.newInstance() as Presenter<T>
                    newInstance.attachView(viewClass)

                    // getDeclaredMethod ignores inherited methods, so initPresenter must be
                    // declared on the runtime class itself.
                    val declaredMethod = viewClass::class.java.getDeclaredMethod(
                        "initPresenter",
                        Presenter::class.java
                    )
                    declaredMethod.isAccessible = true
                    declaredMethod.invoke(viewClass, newInstance)
                } catch (e: Exception) {
                    throw RuntimeException("PresenterBuilder Find generic failed:$e")
                }
            }
        }
    }

}
