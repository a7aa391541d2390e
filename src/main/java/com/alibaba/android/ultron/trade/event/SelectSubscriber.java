/*
 * Handles a selection tap on a component by flipping its checked state and asking the data manager
 * to run linkage. onHandleEvent first works out the current state, either from the event's view
 * parameters or from the component's own isChecked field. It then picks a path from the parent's
 * groupType: multiSelect caps how many siblings may be checked, singleSelect clears the other
 * siblings, and anything else toggles only this item. Every state change goes through
 * setComponentSelectState, which writes the same isChecked string onto the component and onto its
 * event with the matching trigger area and type.
 */
package com.alibaba.android.ultron.trade.event;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.event.rollback.DefaultRollbackHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSubscriber extends BaseSubscriber {
    /**
     * Stores the opposite of the current state, then reports the change for this component with
     * the current event.
     */
    private void changeItemSelectState(boolean isSelected) {
        setComponentSelectState(mComponent, !isSelected);
        mPresenter.getDataManager().respondToLinkage(mComponent, mEvent);
    }

    /**
     * Returns the first non-null event whose type equals eventType, or null when the list is null
     * or empty, eventType is null, or nothing matches.
     */
    private IDMEvent getEventByType(List<IDMEvent> idmEvents, String eventType) {
        if (idmEvents != null && !idmEvents.isEmpty()) {
            for (IDMEvent idmEvent : idmEvents) {
                if (idmEvent != null && eventType != null && eventType.equals(idmEvent.getType())) {
                    return idmEvent;
                }
            }
        }

        return null;
    }

    /**
     * Group settings live on the parent component; a null parent, missing fields or an absent
     * groupType all give null, which sends the event down the plain toggle path.
     */
    private String getGroupType(IDMComponent component) {
        IDMComponent parentCom = component.getParent();
        if (parentCom != null && parentCom.getFields() != null && parentCom.getFields().get("groupType") != null) {
            return (String)parentCom.getFields().get("groupType");
        }

        return null;
    }

    /**
     * An absent flag counts as false, so in a single-select group with no optional field the
     * selected item can never be turned off.
     */
    private boolean getOptional(IDMComponent component) {
        IDMComponent parentCom = component.getParent();
        if (parentCom != null && parentCom.getFields() != null && parentCom.getFields().get("optional") != null) {
            return parentCom.getFields().getBoolean("optional");
        }

        return false;
    }

    /**
     * While a popup is open, linkage is run for the component that opened it rather than for the
     * tapped item.
     */
    private IDMComponent getTrigger() {
        if (mPresenter.getViewManager().isPopupShowing()) {
            return (IDMComponent) mPresenter.getViewManager().getPopupWindowTrigger().first;
        }

        return mComponent;
    }

    private void handleGroupMultiSelect(boolean isSelected) {
        IDMComponent parentCom = mComponent.getParent();
        if (parentCom == null) {
            return;
        }

        List<IDMComponent> components = parentCom.getChildren();
        if (components == null) {
            return;
        }

        // Only the unchecked-to-checked case is acted on; if the item is already checked, the
        // method makes no writes and no linkage call.
        if (!isSelected) {
            setComponentSelectState(mComponent, !isSelected);

            // The count below runs after this item's new state has been written. Example: with
            // maxCount 2 and two checked children, num is 2, so every unchecked child apart from
            // the header and footer is marked disable.
            int maxCount = parentCom.getFields().getInteger("maxCount");
            List itemComList = new ArrayList<>();
            int num = 0;

            for (IDMComponent component : components) {
                JSONObject lifecycleField = component.getFields();
                boolean isChecked = lifecycleField.containsKey("isChecked") && lifecycleField.getBoolean("isChecked");

                if (!isChecked) {
                    itemComList.add(component);
                } else {
                    ++num;
                }
            }

            // Disable the unchecked items once the maximum count is reached
            if (num >= maxCount) {
                for (Object item : itemComList) {
                    IDMComponent itemCom = (IDMComponent) item;
                    if (itemCom == null) {
                        continue;
                    }

                    String position = ParseModule.getComponentPosition(itemCom);
                    if (!"header".equals(position) && !"footer".equals(position)) {
                        itemCom.getFields().put("status", "disable");
                    }
                }
            }

            final IDMComponent component = getTrigger();
            mPresenter.getDataManager().respondToLinkage(component, mEvent);
        }
    }

    private void handleGroupSingleSelect(boolean isSelected) {
        IDMComponent parentCom = mComponent.getParent();
        if (parentCom == null) {
            return;
        }

        List<IDMComponent> components = parentCom.getChildren();
        if (components == null) {
            return;
        }

        // Update current item; it can only be toggled off when the group is optional
        if (getOptional(mComponent)) {
            setComponentSelectState(mComponent, !isSelected);
        } else {
            // In a non-optional group a tap always ends with this item checked, so the group keeps
            // one selection.
            setComponentSelectState(mComponent, true);
        }

        // Deselect other items
        for (IDMComponent component : components) {
            if (component == null) {
                continue;
            }

            // Header and footer rows share the parent but are skipped, so only real options are
            // cleared.
            String position = ParseModule.getComponentPosition(component);
            boolean isEqual = mComponent.equals(component);
            boolean isHeader = "header".equals(position);
            boolean isFooter = "footer".equals(position);

            if (!isEqual && !isHeader && !isFooter) {
                setComponentSelectState(component, false);
            }
        }

        mPresenter.getDataManager().respondToLinkage(mComponent, mEvent);
    }

    /**
     * Returns the state before the tap. When viewParams is a non-empty List, its first element
     * holds the new state, so the result is its negation: a first element of "true" gives false,
     * and anything else, including "false" or null, gives true. Without such a list the stored
     * isChecked flag is used. A component with no fields counts as unchecked even when view params
     * are present.
     */
    private boolean isChecked() {
        Object object = mEvent.getExtraData("viewParams");
        JSONObject lifecycleField = mComponent.getFields();
        if (lifecycleField == null) {
            return false;
        }

        if (object instanceof List) {
            List params = (List) object;
            if (!params.isEmpty()) {
                return !"true".equals(String.valueOf(params.get(0)));
            }
        }

        return lifecycleField.containsKey("isChecked") && lifecycleField.getBoolean("isChecked");
    }

    private void setComponentSelectState(IDMComponent component, boolean isSelected) {
        if (component == null) {
            return;
        }

        // The value is stored as the string "true" or "false", not as a boolean.
        Map<String, String> data = new HashMap<>();
        data.put("isChecked", String.valueOf(isSelected));

        writeDataBackToComponent(component, data);
        writeDataToEvent(component, data);
    }

    private void writeDataToEvent(IDMComponent component, Map<String, String> data) {
        Map<String, List<IDMEvent>> eventMap = component.getEventMap();
        if (eventMap == null) {
            return;
        }

        // Only this component's events registered under the current trigger area are updated, and
        // among them only the first one of the current event type.
        List<IDMEvent> idmEventList = eventMap.get(mEvent.getTriggerArea());
        if (idmEventList == null) {
            return;
        }

        IDMEvent idmEvent = getEventByType(idmEventList, mEvent.getEventType());
        writeDataBackToEvent(idmEvent, data);
    }

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        // A rollback handler bound to this component and presenter is attached only when no popup
        // is showing.
        if (!mPresenter.getViewManager().isPopupShowing()) {
            tradeEvent.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));
        }

        boolean isSelected = isChecked();
        String groupType = getGroupType(mComponent);

        // Any groupType other than multiSelect or singleSelect falls through to the plain toggle.
        if (groupType != null) {
            if (groupType.equals("multiSelect")) {
                handleGroupMultiSelect(isSelected);
                return;
            }

            if (groupType.equals("singleSelect")) {
                handleGroupSingleSelect(isSelected);
                return;
            }
        }

        changeItemSelectState(isSelected);
    }
}
