package com.cytaria.mallshop.economize.bean

/**
 * The withdrawal-record rows as the record dialog names them.
 */
typealias CDJinbiRecordBean = dayWithdrawRecordBean
