/*
 * Sends show and click analytics events for embedded video components. Both methods map the
 * component's event name to a component type label. They then build an event under the same card
 * name with fixed entry values, the component's position and, when coinApi is present, its group
 * id. The two methods differ only in the action name passed to EventBuilder.create.
 */
package app.cache.event;

import com.bytedance.sdk.dp.DPComponentPosition;

import app.cache.ui.BannerPresenter.DrawPageFragment.log.EventBuilder;
import app.cache.ui.BannerPresenter.DrawPageFragment.model.CoinApi;

/**
 * 事件模块
 */
public class EventTracker {
    /**
     * Event names outside the seven listed leave componentType null, and that null is still passed
     * to putParam as component_type.
     */
    public static void reportShow(String eventName, DPComponentPosition position, String listEntrance, CoinApi coinApi) {
        String componentType = null;
        switch (eventName) {
            case "video_banner":
                componentType = "banner";
                break;
            case "video_inner_push":
                componentType = "inapp_push";
                break;
            case "video_short_card":
                componentType = "image_card";
                break;
            case "video_single_card":
                componentType = "video_single_card";
                break;
            case "video_pop":
                componentType = "popup";
                break;
            case "video_text_chain":
                componentType = "textlink";
                break;
            case "video_bubble":
                componentType = "bubble";
                break;
        }
        // listEntrance fills the builder's third argument, the slot where reportEvoke passes its
        // position.
        EventBuilder eb = EventBuilder.create("open_sv_daoliu_card", "component_show", listEntrance);
        eb.putParam("component_type", componentType);
        eb.putParam("enter_from", "click_category");
        eb.putParam("sdk_version", "2.9.1.1");
        // position must be non-null, since getPosition is called on it unconditionally; only
        // coinApi is optional here.
        eb.putParam("component_position", position.getPosition());

        if (coinApi != null) {
            eb.putId("group_id", coinApi.getGroupId());
        }
        eb.send();

    }

    /**
     * Uses the same name-to-type mapping as reportShow, so a new event name must be added to both
     * switches to keep show and click events labelled alike.
     */
    public static void reportClick(String eventName, DPComponentPosition position, String listEntrance, CoinApi coinApi) {
        String componentType = null;
        switch (eventName) {
            case "video_banner":
                componentType = "banner";
                break;
            case "video_inner_push":
                componentType = "inapp_push";
                break;
            case "video_short_card":
                componentType = "image_card";
                break;
            case "video_single_card":
                componentType = "video_single_card";
                break;
            case "video_pop":
                componentType = "popup";
                break;
            case "video_text_chain":
                componentType = "textlink";
                break;
            case "video_bubble":
                componentType = "bubble";
                break;
        }
        // Only the action name differs from reportShow; the card name and fixed parameters are
        // identical.
        EventBuilder eb = EventBuilder.create("open_sv_daoliu_card", "component_click", listEntrance);
        eb.putParam("component_type", componentType);
        eb.putParam("enter_from", "click_category");
        eb.putParam("sdk_version", "2.9.1.1");
        eb.putParam("component_position", position.getPosition());
        if (coinApi != null) {
            eb.putId("group_id", coinApi.getGroupId());
        }
        eb.send();
    }




}
