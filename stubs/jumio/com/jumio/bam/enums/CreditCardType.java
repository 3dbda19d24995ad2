// Stand-in for Jumio BAM Checkout's CreditCardType (the kinds the app accepts).
package com.jumio.bam.enums;

/**
 * Jumio's enum has more kinds, such as AMERICAN_EXPRESS.
 */
public enum CreditCardType {
    VISA,
    MASTER_CARD
}
