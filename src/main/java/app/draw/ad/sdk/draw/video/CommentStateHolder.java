/*
 * Builds and sends analytics events for a video cell through EventBuilder, with one method per
 * user or playback action. Most methods derive category_name, enter_from and list_entrance from
 * the scene and component codes via EventParams, attach the cell's identifiers and the mapped
 * scene and component strings, and then send. The ringtone methods and reportPrestrainDelete
 * attach only a few fixed fields. Every event is created with the tag and source stored by
 * setSourceAndTag, so those should be set before any report. The started flag links
 * reportVideoPlay, reportVideoOver and reset: a play is logged once per cycle, and an over is
 * logged only after a play.
 */
package app.draw.ad.sdk.draw.video;

import app.draw.ad.sdk.draw.log.EventBuilder;
import app.draw.ad.sdk.draw.model.VideoCell;
import app.draw.ad.sdk.draw.util.EventParams;

/**
 * A single started flag is kept per instance, so each holder tracks one play-to-reset cycle at a
 * time. Two cells reporting through the same holder share that cycle.
 */
public class CommentStateHolder {
    /**
     * Passed as the third argument to EventBuilder.create in every report method. It is read each
     * time an event is built and stays null until setSourceAndTag assigns it.
     */
    public String source;
    /**
     * Passed as the first argument to EventBuilder.create in every report method. Like source, it
     * is null until setSourceAndTag runs.
     */
    public String tag;
    /**
     * Set to true by reportVideoPlay and cleared only by reset. reportVideoOver reads it but
     * leaves it true, so after an over the next play stays suppressed until reset is called.
     */
    public boolean started = false;

    /**
     * Sends rt_dislike, and a null cell sends nothing. position is always the literal detail; the
     * cell's isDetailPage value only feeds the enter_from lookup.
     */
    public void reportDislike(VideoCell cell, int scene_type, int component_type) {
        if (cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "rt_dislike", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("enter_from", enter_from);
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * Returns true once the event is sent and false only for a null cell. It does not consult
     * started, so a pause is logged even when no play was recorded in the current cycle.
     */
    public boolean reportPause(VideoCell cell, int scene_type, int component_type) {
        if (cell == null) return false;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "shortvideo_pause", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("enter_from", enter_from);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
        return true;
    }

    /**
     * Carries the same fields as the dislike event, plus a fixed from_page value naming the short
     * video comment detail page.
     */
    public void reportCommentRollDown(VideoCell cell, int scene_type, int component_type) {
        if (cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "comment_roll_down", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("enter_from", enter_from);
        event.putString("from_page", "detail_short_video_comment");
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * The liked flag picks the event name: true sends rt_like and false sends rt_unlike. The
     * remaining fields match the dislike event.
     */
    public void reportLike(boolean liked, VideoCell cell, int scene_type, int layer_inedx, int component_type) {
        if (cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, liked?"rt_like":"rt_unlike", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("enter_from", enter_from);
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * No cell is involved; only the refresh id and the two counts are attached to the event.
     */
    public void reportPrestrainDelete(String refreshId, int prestrainCnt, int prestrainDeleteCnt) {
        // Returns before any builder is created when nothing was deleted. For example, pre_cnt 10
        // with pre_delete_cnt 0, or any negative delete count, sends nothing.
        if (prestrainDeleteCnt <= 0) return;
        EventBuilder event = EventBuilder.create(tag, "prestrain_delete", source);
        event.putString("refresh_id", refreshId);
        event.putInt("pre_cnt", prestrainCnt);
        event.putInt("pre_delete_cnt", prestrainDeleteCnt);
        event.send();
    }

    /**
     * Sends rt_click_avatar with the same scene-derived fields as the comment events, but without
     * from_page.
     */
    public void reportClickAvatar(VideoCell cell, int scene_type, int component_type) {
        if(cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "rt_click_avatar", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("enter_from", enter_from);
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * Clears started so the next reportVideoPlay sends again. Call it when a new video begins,
     * because reportVideoOver does not clear the flag.
     */
    public void reset() {
        started = false;
    }

    /**
     * Differs from reportClickAvatar only in the event name, rt_click_avatar_id. The field set and
     * the order of puts are the same.
     */
    public void reportClickAvatarId(VideoCell cell, int scene_type, int component_type) {
        if (cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "rt_click_avatar_id", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("enter_from", enter_from);
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * Sends enter_comment with the same fields as reportCommentRollDown, including the fixed
     * from_page.
     */
    public void reportEnterComment(VideoCell cell, int scene_type, int component_type) {
        if (cell == null) return;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "enter_comment", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("enter_from", enter_from);
        event.putString("from_page", "detail_short_video_comment");
        event.putString("category_name", category_name);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
    }

    /**
     * Stores both values for every later report. Because each report reads the fields when it
     * builds its event, a later call changes the tag and source of all events built after it.
     */
    public void setSourceAndTag(String source, String tag) {
        this.source = source;
        this.tag = tag;
    }

    /**
     * The ringtone events carry only the four cell identifiers and no scene, component, position
     * or enter_from fields, so they take no scene codes. A null cell sends nothing.
     */
    public void reportRingtoneButtonClick(VideoCell cell) {
        if(cell == null) return;
        EventBuilder event = EventBuilder.create(tag, "ringtone_button_click", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.send();
    }

    /**
     * Same four identifier fields as the other ringtone events; only the event name string
     * differs.
     */
    public void reportRingtoneLabelClick(VideoCell cell) {
        if(cell == null) return;
        EventBuilder event = EventBuilder.create(tag, "ringtong_label_click", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.send();
    }

    /**
     * Same four identifier fields as the other ringtone events, sent under the ringtone_video_show
     * name.
     */
    public void reportRingtoneVideoShow(VideoCell cell) {
        if(cell == null) return;
        EventBuilder event = EventBuilder.create(tag, "ringtone_video_show", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.send();
    }

    /**
     * Same four identifier fields as the other ringtone events; only the event name string
     * differs.
     */
    public void reportRingtoneUsernameClick(VideoCell cell) {
        if(cell == null) return;
        EventBuilder event = EventBuilder.create(tag, "ringtonge_username_click", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.send();
    }

    /**
     * Returns false without sending for a null cell, or when no play has been logged since the
     * last reset; otherwise it sends and returns true. duration and percent are passed through
     * unchanged, with percent widened to long by putLong.
     */
    public boolean reportVideoOver(VideoCell cell, int scene_type, int state, long duration, int percent, int component_type) {
        if(cell == null ) return false;
        if(!started) return false;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        // For example, scene_type 0 and state 0 on a non-detail cell keep video_over_draw.
        // scene_type 3 with state 0 becomes video_over, and any nonzero state keeps the draw name
        // whatever the scene or page.
        String event_type = "video_over_draw";
        // state 0 on a non-default scene or a detail-page cell logs the plain event
        if((scene_type != 0 && state == 0) || (cell.isDetailPage() && state == 0)) {
            event_type = "video_over";
        }
        EventBuilder event = EventBuilder.create(tag, event_type, source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("enter_from", enter_from);
        event.putString("position", "detail");
        event.putLong("duration", duration);
        event.putLong("percent", percent);
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
        return true;
    }

    /**
     * Same four identifier fields as the other ringtone events, sent under the ringtone_icon_click
     * name.
     */
    public void reportRingtoneIconClick(VideoCell cell) {
        if(cell == null) return;
        EventBuilder event = EventBuilder.create(tag, "ringtone_icon_click", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.send();
    }

    /**
     * Pairs with reportPause and shares its field set and return rule: false only for a null cell.
     * Like reportPause, it ignores started.
     */
    public boolean reportContinue(VideoCell cell, int scene_type, int component_type) {
        if(cell == null ) return false;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        EventBuilder event = EventBuilder.create(tag, "shortvideo_continue", source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("enter_from", enter_from);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
        return true;
    }

    /**
     * Logs at most one play per cycle. The first call with a non-null cell sets started and sends;
     * later calls return false until reset. A null cell returns before started is touched, so it
     * does not use up the cycle.
     */
    public boolean reportVideoPlay(VideoCell cell, int scene_type, int state, int component_type) {
        if(cell == null) return false;
        if(started) return false;
        // The flag is set before the event is built. An exception thrown later in this method
        // therefore still leaves started true, which suppresses further plays and lets
        // reportVideoOver send.
        started = true;
        String category_name = EventParams.getCategoryName(scene_type, component_type);
        String enter_from = EventParams.getEnterFrom(cell.isDetailPage(), scene_type, component_type);
        String list_entrance = EventParams.getListEntrance(scene_type, component_type);
        // The name uses the same rule as reportVideoOver, so paired events match. For example, a
        // detail-page cell with state 0 on scene 0 sends video_play, while the same cell with
        // state 1 sends video_play_draw.
        String event_type = "video_play_draw";
        // state 0 on a non-default scene or a detail-page cell logs the plain event
        if((scene_type != 0 && state == 0) || (cell.isDetailPage() && state == 0)) {
            event_type = "video_play";
        }
        EventBuilder event = EventBuilder.create(tag, event_type, source);
        event.putString("category_server", cell.getCategoryServer());
        event.putLong("group_id", cell.getGroupId());
        event.putLong("item_id", cell.getItemId());
        event.putInt("group_source", cell.getGroupSource());
        event.putString("category_name", category_name);
        event.putString("enter_from", enter_from);
        event.putString("position", "detail");
        event.putString("list_entrance", list_entrance);
        event.putString("scene_type", EventParams.getSceneType(scene_type));
        event.putString("component_type", EventParams.getComponentType(component_type));
        event.send();
        return true;
    }
}
