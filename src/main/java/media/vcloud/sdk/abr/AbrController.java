/*
 * Contract for an adaptive bitrate controller. Callers feed it switch requests, statistics updates
 * and errors, push parameter maps, query two states, and drive its lifecycle through start, stop
 * and reset.
 */
package media.vcloud.sdk.abr;

import com.bytedance.vcloud.abrmodule.e;
import com.bytedance.vcloud.abrmodule.h;
import com.bytedance.vcloud.abrmodule.j;
import com.bytedance.vcloud.abrmodule.k;
import com.bytedance.vcloud.abrmodule.l;

import java.util.Map;

/**
 * Adaptive bitrate controller interface.
 */
public interface AbrController {
    void onSwitchRequest(k statistics, l bitrateSet);

    void onStatsUpdate(h statistics);

    void onError(j error);

    void updateParams(Map<String, Object> extra, Map<String, Object> header);

    e getCurrentState();

    e getTargetState();

    /**
     * Parameters name a start point and a duration, both in milliseconds.
     */
    void setWindow(int startMs, int durationMs);

    void start();

    void stop();

    void reset();
}
