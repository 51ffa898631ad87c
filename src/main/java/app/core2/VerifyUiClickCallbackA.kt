/*
 * A singleton JVerifyUIClickCallback whose onClicked ignores the context, the view and the click.
 */
package app.core2

import android.content.Context
import android.view.View
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback

object VerifyUiClickCallbackA : JVerifyUIClickCallback {
    override fun onClicked(context: Context?, view: View?) {
    }
}
