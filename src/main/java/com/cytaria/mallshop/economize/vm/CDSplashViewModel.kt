package com.cytaria.mallshop.economize.vm

import app.cash.repository.SplashRepository
import com.cytaria.mallshop.economize.vm.base.BaseViewModel

/**
 * Registered in Koin for the splash screen; the repository is kept for its requests.
 */
class CDSplashViewModel(internal val repository: SplashRepository) : BaseViewModel()
