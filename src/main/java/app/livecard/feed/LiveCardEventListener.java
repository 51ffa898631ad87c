/*
 * Listener that receives a card view, its CardEvent and a CoinApi.
 */
package app.livecard.feed;

import android.view.View;

import app.livecard.core.api.CoinApi;
import app.livecard.core.event.CardEvent;

public interface LiveCardEventListener {
  void onEvent(View view, CardEvent eventId, CoinApi intent);
}
