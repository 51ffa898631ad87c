/*
 * Opens a news detail page from push parameters. Null params or an empty group id are logged and
 * dropped. Valid input builds a DetailRequest with preload off, no source page, the push group id
 * and category, and passes it to the detail activity's static launcher.
 */
package app.sdk.core.base.sdk.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import app.sdk.core.base.base.detail.DetailRequest;

public class PushHelper {

    public static void openNews(DPWidgetNewsParams newsParams) {
        if (newsParams == null) {
            Logger.d("PushHelper", "push error1: DPWidgetNewsParams=null");
            return;
        }
        if (TextUtils.isEmpty(newsParams.mPushGroupId)) {
            Logger.d("PushHelper", "push error2: group_id=null");
            return;
        }
        Logger.d("PushHelper", "push news jump successful: " + newsParams.mPushGroupId);
        DetailRequest detailRequest = DetailRequest.create();
        detailRequest.setPreload(false, 0L);
        detailRequest.setCategory(newsParams.mChannelCategory);
        detailRequest.setFromPage(null);
        detailRequest.setGroupId(newsParams.mPushGroupId);
        detailRequest.setParams(newsParams);
        DPNewsDetailActivity.爩颱(detailRequest);
    }

}
