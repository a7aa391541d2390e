package lib.app.core.dx.holder;

/**
 * Marks a view holder that shows a DX (dynamic template) recommend card in a two-column staggered
 * grid. Decorations give such holders the column side spacing: the left column on its left edge,
 * the right column on its right edge.
 */
public interface DxHolder {
}
