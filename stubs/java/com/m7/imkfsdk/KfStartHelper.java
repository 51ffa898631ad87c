// Stand-in for 7moor's KfStartHelper (com.m7.imkfsdk customer-service SDK, not served): there is
// no customer-service chat here, so starting one opens nothing.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

import com.m7.imkfsdk.chat.chatrow.TextRxChatRow;

public class KfStartHelper {
    public KfStartHelper(Activity activity) {
        TextRxChatRow.context = activity.getApplicationContext();
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i("KfStartHelper", "online customer service is not available here");
    }
}
