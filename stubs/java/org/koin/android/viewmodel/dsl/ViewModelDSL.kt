// Stand-in for Koin 2.0 (org.koin:koin-android-viewmodel 2.0.x, not served): marks a definition as a view model.
package org.koin.android.viewmodel.dsl

import org.koin.core.definition.BeanDefinition

const val ATTRIBUTE_VIEW_MODEL = "isViewModel"

fun BeanDefinition<*>.setIsViewModel() {
    properties[ATTRIBUTE_VIEW_MODEL] = true
}
