/*
 * Declares a BaseViewModel subclass built from a MainDataSourceHolder, adding no members.
 */
package com.cytaria.mallshop.economize.vm

import app.cash.repository.MainDataSourceHolder
import com.cytaria.mallshop.economize.vm.base.BaseViewModel

class CDMainViewModel(mainRepository: MainDataSourceHolder) : BaseViewModel() {
}
