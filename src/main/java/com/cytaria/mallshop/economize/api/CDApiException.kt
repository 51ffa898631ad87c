/*
 * An unchecked error that carries the server's status code and message.
 */
package com.cytaria.mallshop.economize.api

class CDApiException(var code:Int, override var message:String):RuntimeException() {
}
