/*
 * Completion callback whose finish does nothing, so the call's completion is ignored.
 */
package app.core.net.useragent

import com.talrevo.base.yok.YOkCallBack

class EmptyCallback7 : YOkCallBack() {
    override fun finish() {
    }

}
