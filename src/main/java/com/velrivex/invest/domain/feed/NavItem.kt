/*
 * Titled link to another item, identified by its id.
 */
package com.velrivex.invest.domain.feed

data class NavItem(val title: String, val id: String)
