/*
 * Empty class with no members, so it adds no behavior.
 */
package com.cytaria.mallshop.economize.util;

public class CDSignUtils {
}
