/*
 * Holds two required strings, localFile and ossUrl, both reassignable after construction.
 */
package com.cytaria.mallshop.economize.bean

class UpdateFileResponse(var localFile: String, var ossUrl: String)
