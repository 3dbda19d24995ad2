/*
 * OnboardingIntent of the address step that carries no payload.
 */
package com.velrivex.invest.ui.onboarding.address

class DefaultEvent : OnboardingIntent()
