/*
 * Fills a Koin module with view model bindings: Koin calls this object with the module as
 * receiver, in place of a DSL lambda. For each of seven view model classes, it creates a bean
 * definition keyed only by the class and attaches a numbered object as the code Koin runs to build
 * instances. It then declares the definition in the module and marks it as a view model. The
 * blocks share only the receiver module.
 */
package com.cytaria.mallshop.economize.app

import com.cytaria.mallshop.economize.vm.CDConfirmOpenVipViewModel
import com.cytaria.mallshop.economize.vm.CDFeedbackViewModel
import com.cytaria.mallshop.economize.vm.CDGoodsDetailViewModel
import com.cytaria.mallshop.economize.vm.CDLoginViewModel
import com.cytaria.mallshop.economize.vm.CDMainViewModel
import com.cytaria.mallshop.economize.vm.CDMallGoodViewModel
import com.cytaria.mallshop.economize.vm.CDSplashViewModel

import org.koin.android.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers every view model of the app as a factory definition in the module
object CDAppModuleViewModelModuleClosure : Function1<Module, Unit> {
    /**
     * The receiver is the module being filled, and the result is Unit.
     */
    override fun invoke(receiver: Module) {
        // The two nulls leave the qualifier and the scope unset, so this binding is found by the
        // CDFeedbackViewModel type alone.
        val definition = BeanDefinition<CDFeedbackViewModel>(null, null, CDFeedbackViewModel::class)
        definition.definition = CDAppModuleViewModelModuleClosure1x1
        // The Factory kind makes Koin build a new instance on each lookup instead of keeping one
        // shared instance.
        definition.kind = Kind.Factory
        receiver.declareDefinition(
            definition,
            Options(false, false)
        )
        // This flag lets Koin's Android view model lookups treat the definition as a view model.
        definition.setIsViewModel()

        val definition2 = BeanDefinition<CDSplashViewModel>(null, null, CDSplashViewModel::class)
        definition2.definition = CDAppModuleViewModelModuleClosure1x2
        definition2.kind = Kind.Factory
        receiver.declareDefinition(
            definition2,
            Options(false, false)
        )
        definition2.setIsViewModel()

        val definition3 = BeanDefinition<CDMainViewModel>(null, null, CDMainViewModel::class)
        definition3.definition = CDAppModuleViewModelModuleClosure1x3
        definition3.kind = Kind.Factory
        receiver.declareDefinition(
            definition3,
            Options(false, false)
        )
        definition3.setIsViewModel()
        // The same steps repeat for each remaining class. Only the type and the factory object
        // change.
        val definition4 = BeanDefinition<CDLoginViewModel>(null, null, CDLoginViewModel::class)
        definition4.definition = CDAppModuleViewModelModuleClosure1x4
        definition4.kind = Kind.Factory
        receiver.declareDefinition(
            definition4,
            Options(false, false)
        )
        definition4.setIsViewModel()

        val definition5 = BeanDefinition<CDGoodsDetailViewModel>(null, null, CDGoodsDetailViewModel::class)
        definition5.definition = CDAppModuleViewModelModuleClosure1x5
        definition5.kind = Kind.Factory
        receiver.declareDefinition(
            definition5,
            Options(false, false)
        )
        definition5.setIsViewModel()

        val definition6 = BeanDefinition<CDMallGoodViewModel>(null, null, CDMallGoodViewModel::class)
        definition6.definition = CDAppModuleViewModelModuleClosure1x6
        definition6.kind = Kind.Factory
        receiver.declareDefinition(
            definition6,
            Options(false, false)
        )
        definition6.setIsViewModel()

        val definition7 = BeanDefinition<CDConfirmOpenVipViewModel>(null, null, CDConfirmOpenVipViewModel::class)
        definition7.definition = CDAppModuleViewModelModuleClosure1x7
        definition7.kind = Kind.Factory
        receiver.declareDefinition(
            definition7,
            Options(false, false)
        )
        definition7.setIsViewModel()
    }

}
