package app.shared.business.base.model.dx;

import java.io.Serializable;

/**
 * The base of a DinamicX card model whose content has the type T (`CommentQuanotoBean` over the
 * comment centre's `CommentCenterView`). Its one subclass adds no members and nothing reads
 * more than the type, so it declares none.
 */
public class BaseDxModel<T> implements DxModel, Serializable {
    private static final long serialVersionUID = 1L;
}
