/*
 * Subclasses the JPush JCommonService with no overrides, so it keeps its inherited behavior.
 */
package com.cytaria.mallshop.economize.service

import cn.jpush.android.service.JCommonService

class JGService : JCommonService() {
}
