/*
 * Registers custom widget builders with a DinamicX engine router once the engine signals it is
 * ready. Each call maps a fixed long identifier to the builder or factory that creates that
 * widget's node, covering eleven widgets. Nothing is registered until onEngineReady is called.
 */
package goodsdetail.presenter;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

import app.garrarex.EngineReadyListener;
import app.pelrito.widget2.AutoLoopSliderLayout;
import app.pelrito.widget2.NativeRecyclerScrollerLayout;
import app.solvilio.ImageRichTextWidget;
import pelrito.widget.CarouselCategoryWidgetNode;
import pelrito.widget.CarouselWidgetNode;
import pelrito.widget.ColorCardWidgetNode;
import pelrito.widget.CountDownWidgetNode;
import pelrito.widget.FoldTextWidgetNode;
import pelrito.widget.LogisticsWidgetNode;
import pelrito.widget.RadarChartNode;
import pelrito.widget.RichTextImageNode;

public class WidgetRegistrar implements EngineReadyListener {
    @Override
    public void onEngineReady(DinamicXEngineRouter engineHub) {
        // A null router is ignored quietly, so none of the widgets below get registered and no
        // error is raised.
        if (engineHub == null) {
            return;
        }
        // Each identifier appears once in this method and is paired with exactly one builder;
        // changing an identifier changes the key under which the router finds that builder.
        engineHub.registerWidget(-864311236727191029L, new CarouselWidgetNode.CarouselBuilder());
        engineHub.registerWidget(-214061325152572082L, new FoldTextWidgetNode.FoldTextBuilder());
        engineHub.registerWidget(4347187227595185100L, new RichTextImageNode.RichTextImageBuilder());
        engineHub.registerWidget(3882465558246020207L, new CountDownWidgetNode.CountDownBuilder());
        engineHub.registerWidget(-9216134133673501825L, new LogisticsWidgetNode.LogisticsBuilder());
        engineHub.registerWidget(8648010175057533819L, new CarouselCategoryWidgetNode.CarouselCategoryBuilder());
        engineHub.registerWidget(-376970357646403769L, new ColorCardWidgetNode.ColorCardBuilder());
        engineHub.registerWidget(-398134149569915231L, new ImageRichTextWidget.ImageRichTextWidgetBuilder());
        engineHub.registerWidget(5192418215958133202L, new NativeRecyclerScrollerLayout.Factory());
        engineHub.registerWidget(7645421793448373229L, new AutoLoopSliderLayout.Factory());
        engineHub.registerWidget(8870824242503664679L, new RadarChartNode.RadarChartBuilder());
    }
}
