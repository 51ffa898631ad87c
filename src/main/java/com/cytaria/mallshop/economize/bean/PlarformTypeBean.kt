/*
 * Holds a selectable platform entry; every field has a default, so a no-argument constructor
 * works.
 */
package com.cytaria.mallshop.economize.bean

class PlarformTypeBean (var name: String? = null,
                        var type: String? = null,
                        var imageSource: Int = 0,
                        var isSelecor: Boolean = false)
