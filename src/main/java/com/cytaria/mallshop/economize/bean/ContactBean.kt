/*
 * A list of ContactBeanItem entries; it adds nothing to ArrayList.
 */
package com.cytaria.mallshop.economize.bean

class ContactBean : ArrayList<ContactBeanItem>(){

}
