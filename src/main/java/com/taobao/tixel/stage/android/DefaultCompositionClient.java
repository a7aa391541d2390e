/*
 * Links the current document to one composition. On each content-change notification it collects
 * the view box, the animation track group and the sticker track, then posts them to the
 * composition's handler. The Project and Document overloads of notifyContentChanged replace the
 * document, but only after setComposition has run. setComposition itself triggers an update with
 * mask -1. This class writes its single reused DocumentSnapshot only inside those posted
 * runnables, so the composition sees the snapshot change only on its handler thread.
 */
package com.taobao.tixel.stage.android;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectCompat;

public class DefaultCompositionClient implements CompositionClient, Composition0 {

    private Document document;

    private AbstractConfiguredComposition composition;

    private final DocumentSnapshot snapshot = new DocumentSnapshot();

    private final TypefaceResolver typefaceResolver;

    public DefaultCompositionClient(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
        document = new DefaultTixelDocument(null);
    }

    /**
     * Reads both fields into locals once, so the null check and the posted lambda use the same
     * document and composition even if a field is reassigned later.
     */
    private void requestUpdateSnapshot(@Composition0.Content int contentChangedMask) {

        final Document document = this.document;

        final AbstractConfiguredComposition composition = this.composition;

        if (document != null && null != composition) {

            // 0x400: drawing changed, 8: sticker changed
            final boolean changeDrawing = (contentChangedMask & 0x400) != 0;

            final boolean changeSticker = (contentChangedMask & 8) != 0;

            // Assumes the document is a TixelDocument; any other Document implementation fails
            // here with ClassCastException.
            TixelDocument documentElement = (TixelDocument) document;

            final int[] viewBox = documentElement.getViewBox();

            // Without a view box the whole document is used. For example, a 720x1280 document
            // gives (0, 0, 720, 1280).
            final int viewBoxX = (viewBox != null) ? viewBox[0] : 0;
            final int viewBoxY = (viewBox != null) ? viewBox[1] : 0;
            final int viewBoxW = (viewBox != null) ? viewBox[2] : documentElement.getWidth();
            final int viewBoxH = (viewBox != null) ? viewBox[3] : documentElement.getHeight();
            // The drawing and the sticker track are taken on the calling thread, before posting,
            // and only for the bits set in the mask.
            final TrackGroup drawing = changeDrawing ? ProjectCompat.cloneAnimationTrackGroup(document) : null;
            final StickerTrack stickerTrack = changeSticker
                ? ProjectCompat.findByType(document.getDocumentElement(), StickerTrack.class)
                : null;

            // On the handler thread the view box is always rewritten, but drawing and stickerTrack
            // change only when their bits are set, so content that did not change keeps its
            // previous value in the shared snapshot.
            composition.getHandler().post(() -> {
                snapshot.setViewBox(viewBoxX, viewBoxY, viewBoxW, viewBoxH);
                if (changeDrawing) {snapshot.drawing = drawing;}
                if (changeSticker) {snapshot.stickerTrack = stickerTrack;}
                composition.onContentChanged(snapshot, contentChangedMask);
            });
        }

    }

    // client
    @Override
    public void notifyContentChanged(@Composition0.Content int contentChangedMask) {
        // This overload keeps the stored document. The constructor sets the document to a new
        // DefaultTixelDocument, so it is null only after the Document overload has stored null.
        if (null == document) {
            return;
        }

        // host client
        requestUpdateSnapshot(contentChangedMask);
    }

    @Override
    public void setComposition(ConfiguredComposition configuredComposition) {
        composition = (AbstractConfiguredComposition)configuredComposition;
        // -1 has every bit set, so the new composition gets a full snapshot, with both drawing and
        // sticker track filled.
        requestUpdateSnapshot(-1);
    }

    // composition
    @Override
    public void notifyContentChanged(Project project, @Composition0.Content int contentChangedMask) {
        notifyContentChanged(project.getDocument(), contentChangedMask);
    }

    /**
     * Until a composition is set, the incoming document is dropped rather than stored, so a later
     * setComposition refreshes from the older document.
     */
    public void notifyContentChanged(Document document, @Composition0.Content int contentChangedMask) {
        if (null == composition) {
            return;
        }

        this.document = document;

        requestUpdateSnapshot(contentChangedMask);

    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver() {
        return typefaceResolver;
    }
}
