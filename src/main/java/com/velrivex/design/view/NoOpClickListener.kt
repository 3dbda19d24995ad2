/*
 * Click listener that ignores every click, used to disable toolbar navigation.
 */
package com.velrivex.design.view

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View) {
  }
}
