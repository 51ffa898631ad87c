/*
 * Callback that reports a success flag together with an untyped result list.
 */
package app.livecard.feed;

import java.util.List;

import app.livecard.core.callback.BaseCallback;

public interface LiveCardCallback extends BaseCallback {
  void onResult(boolean result, List list);
}
