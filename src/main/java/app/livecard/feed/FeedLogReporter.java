/*
 * Builds and sends two analytics events through EventBuilder: a feed-load timing event and a
 * list-show event. Each is tagged with the caller's from value and repeats its category name as a
 * field.
 */
package app.livecard.feed;

import app.livecard.core.log.Logger;
import app.livecard.core.track.EventBuilder;

public class FeedLogReporter {

    private static final String CATEGORY_NAME = "saas_live_square_sati";
    private static final String ACTION_TYPE_KEY = "action_type";
    private static final String PAGE_TYPE_KEY = "page_type";
    private static final String EVENT_FEED_LOAD = "feed_load";

private static final String LABEL_CLIENT_SHOW = "client_show";
private static final String CATEGORY_NAME_SHOW = "saas_live_square_sati";

public void reportFeedLoad(long costTime, int actionType, int status, String from) {
  EventBuilder builder = EventBuilder.create(CATEGORY_NAME, EVENT_FEED_LOAD, from);
  builder.putString("category_name", CATEGORY_NAME);
  builder.putLong("cost_time", costTime);
  // actionType is widened from int to long when stored.
  builder.putLong(ACTION_TYPE_KEY, actionType);
  // page_type is fixed at 1 for every feed-load event.
  builder.putInt(PAGE_TYPE_KEY, 1);
  builder.putInt("status", status);
  builder.send();
}

public boolean reportClientShow(long groupId, long duration, long maxDuration, String from) {
  // A groupId of -1 is logged and nothing is sent; false tells the caller the event was dropped.
  if (groupId == -1L) {
    Logger.log("LiveCardLog", "live card list show groupId exception");
    return false;
  }
  EventBuilder builder = EventBuilder.create(CATEGORY_NAME_SHOW, LABEL_CLIENT_SHOW, from);
  builder.putString("category_name", CATEGORY_NAME_SHOW);
  builder.putLong("group_id", groupId);
  builder.putLong("duration", duration);
  builder.putLong("max_duration", maxDuration);
  // from_gid is always sent as 0.
  builder.putLong("from_gid", 0L);
  builder.send();
  return true;
}
}
