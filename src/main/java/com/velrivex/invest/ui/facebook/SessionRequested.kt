/*
 * User request for the presenter to resend the MFA code for the current session.
 */
package com.velrivex.invest.ui.facebook

class SessionRequested : FacebookAuthEvent()
