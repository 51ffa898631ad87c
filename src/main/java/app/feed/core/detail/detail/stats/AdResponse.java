/*
 * Builds and sends analytics events for one detail-page item through EventBuilder, each tagged
 * with the item's group id, its category and an entry source worked out from how the page was
 * opened. Every send method first checks that an item and a non-empty category exist, returning
 * false if not and true once the event is sent. The playback methods share two flags: sendPlay
 * reports a start only once, sendVideoOver reports at most once and only after a start, and
 * resetPlayState clears both so a new play cycle can be reported.
 */
package app.feed.core.detail.detail.stats;

import android.text.TextUtils;
import app.feed.core.detail.feed.event.EventBuilder;
import app.feed.core.detail.feed.model.ItemInfo;

public class AdResponse {
    public ItemInfo item;
    public String categoryName = "";
    
    public boolean fromPush;
    public boolean fromRelated;
    /**
     * Only attached to events as from_gid when fromRelated is true; otherwise it is ignored.
     */
    public long fromGid;
    /**
     * Passed unchanged to every EventBuilder.create call.
     */
    public String extra;

    /**
     * Set by sendPlay and required by sendVideoOver; overReported blocks repeat video_over events
     * until resetPlayState clears both.
     */
    public boolean started = false;
    public boolean overReported = false;

    public AdResponse(String categoryName, ItemInfo item, boolean fromRelated, long fromGid, boolean fromPush, String extra){
        this.categoryName = categoryName;
        this.item = item;
        this.fromRelated = fromRelated;
        this.fromGid = fromGid;
        this.fromPush = fromPush;
        this.extra = extra;
    }


    /**
     * Checks in priority order, so fromPush wins over fromRelated, which wins over the "__all__"
     * headline category; for example, fromPush and fromRelated both true gives "click_push".
     */
    public String enterFrom(){
        return fromPush ? "click_push"
                : fromRelated ? "click_related"
                : "__all__".equals(categoryName) ? "click_headline"
                : "click_category";
    }




    //进入详情页事件
    public boolean sendClick() {
        // Same guard as every send method: with no item or an empty category nothing is sent and
        // false is returned.
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        EventBuilder event = EventBuilder.create(categoryName, "go_detail", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }

    //页面停留时长
    public boolean sendStayPage(long stayTime) {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        EventBuilder event = EventBuilder.create(categoryName, "stay_page", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        // stayTime is sent as given, with no check or unit conversion.
        event.putLong("stay_time", stayTime);
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }



    //重置播放上报状态
    public void resetPlayState(){
        started = false;
        overReported = false;
    }



    //视频播放完成
    public boolean sendVideoOver(long videoDuration, long watchedDuration, long watchedDurationOfAll) {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        // Both flags are checked before overReported is set, so a call before any play, or a
        // second call, returns false without sending.
        if(!started) return false;
        if(overReported) return false;
        overReported = true;
        // Reports watchedDuration as the duration, or 0 when the video length is unknown (zero).
        long totalVideoDuration = videoDuration==0 ? 0 : watchedDuration;
        // Float division avoids integer truncation before scaling, and the zero check avoids
        // dividing by zero; for example, 15000 of 30000 gives 50, 9999 of 30000 gives 33, and
        // 45000 of 30000 gives 150, which is capped to 100.
        int percent = Math.min((videoDuration == 0 ? 0 : (int)(watchedDurationOfAll / (float)videoDuration * 100)), 100);


        EventBuilder event = EventBuilder.create(categoryName, "video_over", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        event.putString("position", "detail");
        event.putLong("duration", totalVideoDuration);
        event.putLong("percent", percent);
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }

    //收藏事件
    public boolean sendFavorite() {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        // The event name follows the item's favorite state at call time; unlike the playback
        // events, these carry no enter_from or from_gid.
        EventBuilder event = EventBuilder.create(categoryName, item.isFavorite() ? "rt_favorit" : "rt_unfavorit", extra);
        event.putString("category_name", categoryName);
        event.putLong("group_id", item.getGroupId());
        event.putValue("group_source", item.getSource());
        // position is an empty string when the item is not in detail mode.
        event.putString("position", item.isDetail() ? "detail" : "");
        event.send();
        return true;
    }

    //短视频继续事件
    public boolean sendContinue() {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        EventBuilder event = EventBuilder.create(categoryName, "shortvideo_continue", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        event.putString("position", "detail");
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }

    //记录阅读比例
    public boolean sendReadPct(int pct) {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        EventBuilder event = EventBuilder.create(categoryName, "read_pct", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        // pct is sent as given; unlike sendVideoOver, it is not capped at 100.
        event.putLong("percent", pct);
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }

    //视频暂停
    public boolean sendPause() {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        EventBuilder event = EventBuilder.create(categoryName, "shortvideo_pause", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        event.putString("position", "detail");
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }

    //点赞事件
    public boolean sendLike() {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        // Chooses rt_like or rt_unlike from the item's liked state at call time, using the same
        // field set as sendFavorite.
        EventBuilder event = EventBuilder.create(categoryName, item.isLiked() ? "rt_like" : "rt_unlike", extra);
        event.putString("category_name", categoryName);
        event.putLong("group_id", item.getGroupId());
        event.putValue("group_source", item.getSource());
        event.putString("position", item.isDetail() ? "detail" : "");
        event.send();
        return true;
    }

    //视频开始播放
    public boolean sendPlay() {
        if(item==null || TextUtils.isEmpty(categoryName)) return false;
        // Repeated calls send nothing until resetPlayState clears started, so each play cycle
        // reports video_play once.
        if(started) return false;
        started = true;
        EventBuilder event = EventBuilder.create(categoryName, "video_play", extra);
        event.putLong("group_id", item.getGroupId());
        event.putString("category_name", categoryName);
        event.putString("enter_from", enterFrom());
        event.putString("position", "detail");
        if (fromRelated) event.putLong("from_gid", fromGid);
        event.send();
        return true;
    }




}
