/*
 * Immutable holder for a single message string; getInstance only wraps the constructor.
 */
package com.cytaria.mallshop.economize.bean;

public class MessageWrap {
    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }
}
