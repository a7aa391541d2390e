/*
 * Builds a DrawingDocumentElement tree from an existing drawing group by visiting each drawing and
 * wrapping it in the matching element class. Each visit method leaves its result in current, which
 * visitChildren reads right after dispatch and appends to the parent. Masks are converted by a
 * second, nested creator so that building a mask does not overwrite current while a child is still
 * being processed. The nested creator has no mask creator of its own, so masks on masks are
 * dropped.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

import visitor.ActivityUtils;

public class TemplateCreator
	implements DrawingVisitor
{
	/**
	 * Holds the result of the latest visit; it is only meaningful right after visitDrawing2D
	 * returns.
	 */
	private DrawingElement<?> current;
	private final TemplateCreator maskCreator;

	public TemplateCreator() {
		this(false);
	}

	/**
	 * Only the top-level instance gets a mask creator, which stops the recursion after one level.
	 */
	private TemplateCreator(boolean nested) {
		this.maskCreator = nested ? null : new TemplateCreator(true);
	}

	@Override
	public void visitCircle2D(DefaultCircle2D target) {
		this.current = new CircleElement(target);
	}

	@Override
	public void visitDrawing2D(AbstractDrawing2D target) {
		ActivityUtils.dispatch(this, target);
	}

	@Override
	public void visitDrawingGroup2D(DefaultDrawingGroup2D target) {
		ContainerElement group = new ContainerElement(target);
		// Children are converted before current is set, because converting each child reassigns
		// current.
		visitChildren(group, target);

		this.current = group;
	}

	/**
	 * Generic drawings and path shapes have no element class; meeting either one aborts the whole
	 * conversion.
	 */
	@Override
	public void visitGenericDrawing2D(AbstractDrawing2D target) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitLine2D(DefaultLine2D target) {
		this.current = new LineElement(target);
	}

	@Override
	public void visitPathShape2D(DefaultPathShape2D target) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitRectangle2D(DefaultRectangle2D target) {
		this.current = new RectangleElement(target);
	}

	@Override
	public void visitText2D(DefaultText2D target) {
		this.current = new TextElement(target);
	}

	private void visitChildren(DrawingElement<?> group, DefaultDrawingGroup2D target) {
		for (DefaultNode node : target.getChildNodes()) {
			// Order matters: the mask is built from current.target after dispatch and before
			// appending, because the next iteration replaces current.
			visitDrawing2D((AbstractDrawing2D)(Node)node);
			DrawingElement<?> mask = createMask(current.target);
			if (null != mask) {
				current.setMask(mask);
			}
			group.appendChild(current);
		}
	}

	private DrawingElement<?> createMask(AbstractDrawing2D target) {
		Supplier<?> maskSource = target.getMask();
		if (null == maskSource) {
			return null;
		}
		AbstractDrawing2D maskDrawing = (AbstractDrawing2D)maskSource.get();
		if (null == maskDrawing) {
			return null;
		}

		// Nested creators return null here, so a mask's own mask is not converted.
		if (null == this.maskCreator) {
			return null;
		}

		// If the mask drawing is a group, its children are visited in the mask creator, which also
		// receives no masks.
		this.maskCreator.visitDrawing2D(maskDrawing);

		return this.maskCreator.current;
	}

	/**
	 * The target must be a DefaultDrawingGroup2D, or the cast throws; the group becomes the
	 * document's target and its children become the document's elements.
	 */
	public DrawingDocumentElement create(Drawing2D target) {
		DefaultDrawingGroup2D group = (DefaultDrawingGroup2D)target;

		DrawingDocumentElement document = new DrawingDocumentElement(group);
		visitChildren(document, group);
		return document;
	}
}
