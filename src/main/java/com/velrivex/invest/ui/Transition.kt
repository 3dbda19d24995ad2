/*
 * Three kinds of screen transition; their declaration order fixes each constant's ordinal.
 */
package com.velrivex.invest.ui

enum class Transition {

  MODAL,

  PUSH,

  PULL,

  ;
}
