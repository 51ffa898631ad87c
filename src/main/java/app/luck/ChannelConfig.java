/*
 * Reports an "app_activate" event once its view becomes visible, and throttles repeated reports.
 * scheduleCheck stores the source and posts message 1. handleMessage then polls once per second on
 * the main thread until ViewUtils says the view is shown for the ad type from computeAdType. When
 * the view is shown, it cancels the polling and calls report, which drops events once too many
 * arrive inside the reporting interval.
 */
package app.luck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.luck.ad.AdFactory;
import app.luck.log.EventBuilder;
import app.luck.util.CardHandler;
import app.luck.util.TimeUtils;
import app.luck.util.ViewUtils;

public class ChannelConfig implements CardHandler.Callback {

    public String contentStyle;
    public String category;
    /**
     * The handler is built on the main looper with this object as its callback, so the polling and
     * the reports run on the UI thread.
     */
    public final Handler handler = new CardHandler(Looper.getMainLooper(), this);
    public View view;
    public String pendingSource;
    public int count;
    public long lastTime;

    public ChannelConfig(View view, String category, String contentStyle) {
        this.view = view;
        this.category = category;
        this.contentStyle = contentStyle;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int type = computeAdType();
            if (ViewUtils.isViewShown(view, type)) {
                // Pending messages are cleared first so that no further poll is queued after the
                // report.
                cancelCheck();
                report(pendingSource);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    public void report(String source) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(contentStyle)) {
            return;
        }

        // The count goes up before the interval check. If count is already 3, a report inside the
        // interval makes it 4 and is dropped, and lastTime is not moved, so the interval is still
        // measured from the last report that was sent.
        count += 1;
        // while still within the interval of the last report, allow at most 3 reports
        if (TimeUtils.checkInterval(System.currentTimeMillis(), lastTime)) {
            if (count > 3) {
                return;
            }
        } else if (lastTime != 0) {
            // Once the interval has passed, the count restarts at 0 for the report being sent now.
            count = 0;
        }
        lastTime = System.currentTimeMillis();

        EventBuilder builder = EventBuilder.create(category, "app_activate", source);
        builder.addParam("content_style", contentStyle);
        builder.addParam("category", category);
        builder.send();
    }

    public void scheduleCheck(String source) {
        pendingSource = source;
        handler.sendEmptyMessage(1);
    }

    public final int computeAdType() {
        // The string constants are compared by calling equals on the literals, so a null
        // contentStyle falls through to the feed type.
        if ("immersion".equals(contentStyle) || "outside".equals(contentStyle)) {
            return AdFactory.obtain().defaultType();
        } else if ("nine_block".equals(contentStyle)) {
            return AdFactory.obtain().nineBlockType();
        }
        return AdFactory.obtain().feedType();
    }

    public void cancelCheck() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
