package app.shared.business.base.model.dx;

/**
 * Marks a model that a DinamicX card of the order pages is bound to (the comment counters
 * `CommentCountView`). It declares nothing: the card reads the model's own fields.
 */
public interface DxModel {
}
