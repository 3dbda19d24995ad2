/*
 * Add-email screen's graph type; declares nothing beyond ActivityGraph.
 */
package com.velrivex.invest.ui.profile.email.add

import com.velrivex.invest.component.ActivityGraph

interface AddEmailView: ActivityGraph
