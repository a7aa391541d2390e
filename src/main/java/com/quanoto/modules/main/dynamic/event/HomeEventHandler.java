/*
 * Static helpers that turn taps on home-feed cells into events posted on the cell's Tangram event
 * bus. Every path ends in sendDynamicEvent(cell, producer), which finds BusSupport through the
 * cell's ServiceManager, wraps the producer in an EventContext and posts an event of type
 * event_type_normal. Those calls do nothing when the cell, the bus or the producer type is
 * missing. Jump helpers fill a DynamicJumpEvent with a tracking action, the cell's model, the url
 * and an optional Activity class, then send it under type_jump. The promotion helpers check the
 * tapped tile first and build its SkipAction before delegating.
 */
package com.quanoto.modules.main.dynamic.event;

import android.app.Activity;
import android.text.TextUtils;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.spring.PromotionBaseModel;
import com.quanoto.modules.main.model.spring.PromotionBrandModel;
import com.quanoto.modules.main.model.spring.PromotionGoodsModel;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventContext;
import com.tmall.wireless.tangram.structure.BaseCell;

public class HomeEventHandler implements NotProguard {
    static {
        ReportUtil.addClassCallTime(1748146323);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * Returns null when the cell is null or has no ServiceManager; sendDynamicEvent reads null as
     * no bus and drops the event.
     */
    public static BusSupport getBusSupport(BaseCell cell) {
        if (cell != null) {
            ServiceManager serviceManager = cell.serviceManager;
            if (serviceManager != null) {
                return serviceManager.getService(BusSupport.class);
            }
        }
        return null;
    }

    /**
     * Packs content and type into a producer and attaches the optional target and extra parameter.
     * It then posts through the producer overload, where a null cell or an empty eventType drops
     * it.
     */
    public static void sendDynamicEvent(BaseCell cell, String eventType, Object content, Object targetObject, Object improveParameter) {
        DynamicEventProducer producer = new DynamicEventProducer(content, eventType);
        producer.targetObject = targetObject;
        producer.improveParameter = improveParameter;
        sendDynamicEvent(cell, producer);
    }

    public static void sendJumpEvent(BaseCell cell, String url) {
        // A missing cell or an empty url ends the call before any tracking action is built.
        if (cell == null || TextUtils.isEmpty(url)) {
            return;
        }
        DynamicJumpEvent jumpEvent = new DynamicJumpEvent();
        // Zone, resId and scm come from the cell's bizName, biMark and scmInfo params. The
        // position is the index from CellModelParser plus one, so a cell at index 0 is reported as
        // "1".
        jumpEvent.action = new SkipAction().startBuild().buildID("tab1-推荐").buildZone(cell.optStringParam("bizName")).buildPosition(
                String.valueOf(CellModelParser.getCellIndex(cell) + 1)).buildResId(cell.optStringParam("biMark")).
                buildScm(cell.optStringParam("scmInfo")).commit();
        // The cell's own track data is added on top of the committed action.
        DynamicTrackHelper.attachCellTrackInfo(jumpEvent.action, cell);
        // Only DynamicCell cells carry a model; for other cells the jump event gets null.
        jumpEvent.model = cell instanceof DynamicCell ? ((DynamicCell) cell).model : null;
        jumpEvent.url = url;
        sendDynamicEvent(cell, new DynamicEventProducer(jumpEvent, "type_jump"));
    }

    public static void sendDynamicEvent(BaseCell cell, DynamicEventProducer producer) {
        if (cell == null || producer == null || TextUtils.isEmpty(producer.type)) {
            return;
        }
        BusSupport busSupport = getBusSupport(cell);
        if (busSupport == null) {
            return;
        }
        // The bus-level type is always event_type_normal; the real type and payload travel in the
        // producer inside the EventContext.
        Event event = BusSupport.obtainEvent();
        event.type = "event_type_normal";
        event.eventContext = new EventContext();
        event.eventContext.producer = producer;
        busSupport.post(event);
    }

    /**
     * Takes a ready-made action, and activityClazz may be null. A null cell still ends the call
     * inside sendDynamicEvent.
     */
    public static void sendJumpEvent(BaseCell cell, BaseAction action, String url, Class<? extends Activity> activityClazz) {
        DynamicJumpEvent jumpEvent = new DynamicJumpEvent();
        jumpEvent.action = action;
        jumpEvent.model = cell instanceof DynamicCell ? ((DynamicCell) cell).model : null;
        jumpEvent.url = url;
        jumpEvent.activityClass = activityClazz;
        sendDynamicEvent(cell, new DynamicEventProducer(jumpEvent, "type_jump"));
    }

    /**
     * The same jump with no target Activity class.
     */
    public static void sendJumpEvent(BaseCell cell, BaseAction action, String url) {
        sendJumpEvent(cell, action, url, null);
    }

    /**
     * A tap on tile {@code index} of a promotion card: jumps to that tile's link, tracked as the
     * card (zone = bizName, resId = biMark), the cell's adapter position as location and the tile's
     * 1-based place as position; the tile's own scm when it has one, else the card's. Nothing for
     * a missing model, an index outside the tiles or a tile without link.
     */
    public static void promotionImageClick(BaseCell cell, PromotionBaseModel model, int cellPosition, int index) {
        if (model == null || model.promotionModelItemList == null || index < 0 || index >= model.promotionModelItemList.size()) {
            return;
        }
        PromotionGoodsModel item = model.promotionModelItemList.get(index);
        if (item == null) {
            return;
        }
        sendPromotionJump(cell, model, cellPosition, index, item.link, item.scmInfo);
    }

    /** A tap on brand tile {@code index} of a promotion brand card; as {@link #promotionImageClick}. */
    public static void promotionBrandClick(BaseCell cell, PromotionBrandModel model, int cellPosition, int index) {
        if (model == null || model.promotionModelItemList == null || index < 0 || index >= model.promotionModelItemList.size()) {
            return;
        }
        PromotionBrandModel.BrandModel item = model.promotionModelItemList.get(index);
        if (item == null) {
            return;
        }
        sendPromotionJump(cell, model, cellPosition, index, item.link, null);
    }

    /**
     * Shared by both promotion clicks; an empty link ends the call here. Example: tile index 2 in
     * a card at adapter position 5 is tracked with location "5" and position "3".
     */
    private static void sendPromotionJump(BaseCell cell, SpringModule model, int cellPosition, int index, String link, String itemScm) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        BaseAction action = new SkipAction().startBuild()
                .buildID("tab1-推荐")
                .buildNextUrl(link)
                .buildResId(model.getBiMark())
                .buildScm(TextUtils.isEmpty(itemScm) ? model.getScmInfo() : itemScm)
                .buildLocation(String.valueOf(cellPosition))
                .buildPosition(String.valueOf(index + 1))
                .buildZone(model.bizName)
                .commit();
        // Cell track info is merged after commit. The link then goes through sendJumpEvent, which
        // wraps it in a type_jump event.
        DynamicTrackHelper.attachCellTrackInfo(action, cell);
        sendJumpEvent(cell, action, link);
    }
}
