/*
 * Holds one contact entry's display fields; all are mutable and non-null.
 */
package com.cytaria.mallshop.economize.bean

data class ContactBeanItem(
    var buttonText: String,
    var content: String,
    var icon: String,
    var name: String,
    var show: Boolean,
    var type: String
)
