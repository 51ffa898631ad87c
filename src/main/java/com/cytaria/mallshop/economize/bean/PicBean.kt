/*
 * Pairs an optional photo name with a required image path.
 */
package com.cytaria.mallshop.economize.bean

class PicBean constructor(
    var photoName: String?,//图片名字,编辑名字用的
    var path: String, //图片路径
)
