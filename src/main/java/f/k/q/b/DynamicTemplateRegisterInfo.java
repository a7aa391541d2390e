package f.k.q.b;

/**
 * One entry of a template collector: cells of {@link #type} on a dynamic page are cells of
 * {@link #cellClass} drawn by {@link #viewClass}.
 */
public class DynamicTemplateRegisterInfo {

    public final Class<?> cellClass;
    public final Class<?> viewClass;
    public final String type;

    public DynamicTemplateRegisterInfo(Class<?> cellClass, Class<?> viewClass, String type) {
        this.cellClass = cellClass;
        this.viewClass = viewClass;
        this.type = type;
    }
}
