/*
 * Event the reducer turns into a close attempt, possibly signing out.
 */
package com.velrivex.invest.ui.acl

class AclCloseRequest : AclEvent()
