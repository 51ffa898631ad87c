// Stand-in for 7moor's TextRxChatRow (com.m7.imkfsdk customer-service SDK, not served): only its
// copyTxt, which puts a text on the clipboard of the context the KfStartHelper was made with.
package com.m7.imkfsdk.chat.chatrow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextRxChatRow {
    public static Context context;

    public static void copyTxt(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
