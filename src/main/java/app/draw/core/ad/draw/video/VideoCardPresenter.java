/*
 * Wires a video ad card's player callback so that playback start, pause, resume and completion are
 * reported to BannerPresenter and to the IDPAdListener registered for the card's ad key.
 * bindVideoListener reads the callback's extras once, then installs a Consumer whose handlers each
 * build an event map of ad id, request id and those extras. Start, resume and completion are
 * passed on only while the pager's current position equals this card's position, but pause is
 * reported whatever the position. The handlers share the DrawPageFragment singleton's listener map
 * and the consumer's own started flag.
 */
package app.draw.core.ad.draw.video;
import app.draw.core.ad.draw.card.VideoCardData;
import app.draw.core.ad.draw.common.BannerPresenter;
import app.draw.core.ad.draw.common.DrawPageFragment;
import app.draw.core.ad.draw.common.PlayerCallback;
import com.bytedance.sdk.dp.IDPAdListener;

import java.util.HashMap;
import java.util.Map;

public class VideoCardPresenter extends BaseDrawHolder<VideoCardData> {

    public int state = 0;
    /**
     * Volatile, so a write made on one thread is seen by reads on another without locking.
     */
    public volatile boolean destroyed = false;
    public volatile boolean paused = false;
    public boolean shown = false;

    // Forwards video playback events to the reporter and to the registered ad listeners.
    public final void bindVideoListener() {
        // The field is read into a local and checked once. With no callback set, the method
        // returns and the card never gets a video listener, so it reports no playback events.
        PlayerCallback playerCallback = callback;
        if (playerCallback == null) {
            return;
        }
        // Extras are read once, at bind time. This same reference is merged into every event map
        // the consumer builds later.
        Map extras = playerCallback.getExtras();
        callback.setVideoListener(new PlayerCallback.Consumer() {
            // Set by onStart and never cleared here. onContinue notifies the ad listener only
            // after a start, so a resume with no start before it reaches BannerPresenter but not
            // the listener.
            public boolean started = false;

            @Override
            public void onStart() {
                started = true;
                // Position gate. If the pager is at position 3 and this card is at position 3, the
                // start is reported. A card at position 4 that starts playing, for example while
                // preloaded, reports nothing to BannerPresenter.
                if (VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                        && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                        == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                    BannerPresenter.getInstance().onPlayStart(VideoCardPresenter.getAdInfo(VideoCardPresenter.this));
                }
                if (DrawPageFragment.getInstance().adListeners != null
                        && VideoCardPresenter.getAdInfo(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdId());
                    map.put("request_id", VideoCardPresenter.getRequestInfo(VideoCardPresenter.this).getRequestId());
                    if (extras != null) {
                        // Extras are merged after the two fixed keys. An extras entry named
                        // "ad_id" or "request_id" therefore replaces the value put just above.
                        map.putAll(extras);
                    }
                    // The listener is looked up by ad key, not by ad id. A key with no registered
                    // listener gives null, and the callback below is skipped.
                    IDPAdListener listener = DrawPageFragment.getInstance().adListeners
                            .get(VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdKey());
                    if (listener != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                            == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                        listener.onDPAdPlayStart(map);
                    }
                }
            }

            @Override
            public void onPause() {
                // Unlike the other handlers, pause has no pager-position gate. A card that has
                // been scrolled away still reports its pause. BannerPresenter is also called here
                // before the ad info is checked for null.
                BannerPresenter.getInstance().onPause(VideoCardPresenter.getAdInfo(VideoCardPresenter.this));
                if (DrawPageFragment.getInstance().adListeners != null
                        && VideoCardPresenter.getAdInfo(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdId());
                    map.put("request_id", VideoCardPresenter.getRequestInfo(VideoCardPresenter.this).getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawPageFragment.getInstance().adListeners
                            .get(VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdKey());
                    if (listener != null) {
                        listener.onDPAdPlayPause(map);
                    }
                }
            }

            @Override
            public void onContinue() {
                if (VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                        && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                        == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                    BannerPresenter.getInstance().onPlayContinue(VideoCardPresenter.getAdInfo(VideoCardPresenter.this));
                }
                // Besides the listener map and the ad info, this branch requires started. Only a
                // resume that follows an observed start reaches the ad listener.
                if (DrawPageFragment.getInstance().adListeners != null && started
                        && VideoCardPresenter.getAdInfo(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdId());
                    map.put("request_id", VideoCardPresenter.getRequestInfo(VideoCardPresenter.this).getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawPageFragment.getInstance().adListeners
                            .get(VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdKey());
                    // This is the same position check as in onStart, applied again at dispatch
                    // time. The pager may have moved since the BannerPresenter call above.
                    if (listener != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                            == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                        listener.onDPAdPlayContinue(map);
                    }
                }
            }

            @Override
            public void onComplete() {
                if (VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                        && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                        == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                    BannerPresenter.getInstance().onPlayComplete(VideoCardPresenter.getAdInfo(VideoCardPresenter.this));
                }
                // Completion uses no started check, so a completion is passed to the listener even
                // if no start was seen.
                if (DrawPageFragment.getInstance().adListeners != null
                        && VideoCardPresenter.getAdInfo(VideoCardPresenter.this) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_id", VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdId());
                    map.put("request_id", VideoCardPresenter.getRequestInfo(VideoCardPresenter.this).getRequestId());
                    if (extras != null) {
                        map.putAll(extras);
                    }
                    IDPAdListener listener = DrawPageFragment.getInstance().adListeners
                            .get(VideoCardPresenter.getAdInfo(VideoCardPresenter.this).getAdKey());
                    if (listener != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this) != null
                            && VideoCardPresenter.getPagerState(VideoCardPresenter.this).getCurrentPosition()
                            == VideoCardPresenter.getPosition(VideoCardPresenter.this)) {
                        listener.onDPAdPlayComplete(map);
                    }
                }
            }

            // Prepared, size-change, progress and error events are accepted but not forwarded
            // anywhere, so neither BannerPresenter nor the ad listener sees them.
            @Override
            public void onPrepared() {

            }

            @Override
            public void onSizeChanged(int width, int height) {

            }

            @Override
            public void onProgress(long position, long duration) {

            }

            @Override
            public void onError() {

            }
        });
    }
}
