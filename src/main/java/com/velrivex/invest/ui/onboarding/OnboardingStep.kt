package com.velrivex.invest.ui.onboarding

/**
 * Declaration order defines ordinal and compareTo; reordering entries changes both.
 */
enum class OnboardingStep {
    L1,
    TERMS,
    L2,
    L2_POLLING,
    IDV,
    EMAIL,
    PHONE,
    PHONE_MATCH,
    PLAID,
    DONE,
    CANCEL
}
