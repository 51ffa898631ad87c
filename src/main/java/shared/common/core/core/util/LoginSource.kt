/*
 * The setter is private, so setLoginSource is the only writer; the value starts at 0.
 */
package shared.common.core.core.util

/** The screen (fromTag) that started the current WeChat sign-in. */
var currentLoginSource = 0
    private set

fun setLoginSource(fromTag: Int) {
    currentLoginSource = fromTag
}
