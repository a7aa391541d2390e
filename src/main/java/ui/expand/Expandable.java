package ui.expand;

/**
 * Marks a View whose expanded state ExpandableHelper keeps; implementers must be View subclasses.
 */
public interface Expandable {
}
