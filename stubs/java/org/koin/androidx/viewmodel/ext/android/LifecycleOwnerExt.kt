// Stand-in for Koin 2.0 (org.koin:koin-androidx-viewmodel 2.0.x, not served): getViewModel on an activity or fragment.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.getViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = getViewModel(T::class, qualifier, parameters)

/** The owner's ViewModelStore keeps the model; the global container builds it the first time. */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): T {
    val owner = this as? ViewModelStoreOwner ?: throw IllegalStateException("$this is not a ViewModelStoreOwner")
    val factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V = GlobalContext.get().get(clazz, qualifier, parameters)
    }
    val provider = ViewModelProvider(owner.viewModelStore, factory)
    return if (qualifier != null) provider.get(qualifier.toString(), clazz.java) else provider.get(clazz.java)
}
