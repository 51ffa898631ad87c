/*
 * Builds and sends evoke analytics events, turning numeric entry types and channel ids into the
 * string labels the event carries. reportEvokeByType derives the click category, list entrance and
 * component type from the mapper methods and hands them to reportEvoke, which fills an
 * EventBuilder and sends it. The mappers are plain switch lookups with no shared state, so each
 * can also be called on its own.
 */
package app.cache.event;

import androidx.annotation.Nullable;

import app.cache.ui.BannerPresenter.DrawPageFragment.log.EventBuilder;
import app.cache.ui.BannerPresenter.DrawPageFragment.model.CoinApi;

/**
 * event监测-埋点
 */
public class CDHourCoinViewModel {


    /**
     * Fixed labels and the caller's values are always added. The group and item ids, group source
     * and server category are added only when coinApi is non-null, so a null coinApi still sends
     * the event without those four fields.
     */
    public static void reportEvoke(String eventName, @Nullable CoinApi coinApi, String position
            , String clickCategory, String listEntrance, String componentType) {
        EventBuilder eb = EventBuilder.create(eventName, "app_evoke", position);
        eb.putParam("enter_from", clickCategory);
        eb.putParam("list_entrance", listEntrance);
        eb.putParam("sdk_version", "2.9.1.1");
        eb.putParam("position", "detail");
        eb.putParam("component_type", componentType);
        if (coinApi != null) {
            eb.putId("group_id", coinApi.getGroupId());
            eb.putId("item_id", coinApi.getItemId());
            eb.putSource("group_source", coinApi.getGroupSource());
            eb.putParam("category_server", coinApi.getCategoryServer());
        }
        eb.send();
    }

    public static void reportEvokeByType(String eventName, @Nullable CoinApi coinApi
            , int type, String position, int subType) {
        // A null coinApi counts as not from outside, so the category then comes from type and
        // subType alone. subType serves as the channel id for the entrance and category mappers;
        // for example, type 3 with subType 1 gives click_headline, feed and image_card.
        boolean isFromOutside = coinApi != null && coinApi.isFromOutside();
        String clickCategory = getClickCategory(isFromOutside, type, subType);
        String listEntrance = getListEntrance(type, subType);
        String componentType = getComponentType(type);
        reportEvoke(eventName, coinApi, position, clickCategory, listEntrance, componentType);
    }

    /**
     * Only types 1 and 11 have names; any other type yields an empty string.
     */
    public static String positionName(int type) {
        switch (type) {
            case 1:
                return "block";
            case 11:
                return "video_double_feed";
        }
        return "";
    }

    /**
     * Entry types 3, 12 and 13 map to feed for channel ids below 2 and to more_shortvideo
     * otherwise, so channel 5 gives more_shortvideo; every other type gives an empty string.
     */
    public static String getListEntrance(int enterType, int channelId) {
        String entrance = "";
        switch (enterType) {
            case 3:
            case 12:
            case 13:
                entrance = channelId < 2 ? "feed" : "more_shortvideo";
                break;
        }
        return entrance;
    }

    /**
     * Outside traffic takes precedence over any enter type. Types 1, 11 and any unlisted type keep
     * the click_category default. Types 3 and 12 split at channel id 2, so 0 or 1 gives
     * click_headline and 2 or more gives click_category.
     */
    public static String getClickCategory(boolean outside, int enterType, int channelId) {
        String click_channel = "click_category";
        if (outside) {
            click_channel = "click_outside";
        } else {
            switch (enterType) {
                case 1:
                case 11:
                    break;
                case 2:
                    click_channel = "click_pgc";
                    break;
                case 3:
                case 12:
                    click_channel = channelId < 2 ? "click_headline" : "click_category";
                    break;
                case 4:
                    click_channel = "click_huoshan_card";
                    break;
                case 5:
                    click_channel = "click_huoshan_news";
                    break;
            }
        }
        return click_channel;
    }

    /**
     * Unlisted enter types, including 1, 2, 5 and 11, fall back to others.
     */
    public static String getComponentType(int enterType) {
        switch (enterType) {
            case 3:
            case 12:
            case 13:
                return "image_card";
            case 4:
                return "video_single_card";
            case 6:
                return "textlink";
            case 7:
                return "bubble";
            case 8:
                return "banner";
            case 9:
                return "inapp_push";
            case 10:
                return "popup";
        }
        return "others";
    }



    /**
     * Starts from the feed-card default, which type 4 keeps unchanged. For types 3 and 12 the
     * channel id picks among three ranges: below 2, 2 to 15, and 16 or more, so 16 gives
     * hotsoon_video_feed_detail_draw. Any type not listed gets hotsoon_video_detail_draw.
     */
    public static String getFeedCardType(int category, int channelId) {
        String card_type = "hotsoon_video_feed_card";
        switch (category) {
            case 1:
            case 11:
                card_type = "hotsoon_video";
                break;
            case 2:
                card_type = "profile";
                break;
            case 3:
            case 12:
                if (channelId < 2) {
                    card_type = "__all__";
                } else if (channelId >= 16) {
                    card_type = "hotsoon_video_feed_detail_draw";
                } else {
                    card_type = "hotsoon_video_feed_card";
                }
                break;
            case 4:
                break;
            case 5:
                card_type = "hotsoon_draw_news";
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
                card_type = "open_sv_daoliu_card";
                break;
            default:
                card_type = "hotsoon_video_detail_draw";
        }
        return card_type;

    }
}
