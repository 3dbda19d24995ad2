package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.VerificationResult
import java.util.regex.Pattern

/**
 * @property routingNumber Number required for validation
 * @property accountNumber Number required for submission
 * @property isInProgress Loading state
 * @property isSuccess Whether the bank verification succeeded.
 * @property error When not null, verification failed and this describes why.
 */
data class AddAchBankViewModel(
    val routingNumber: String = "",
    val accountNumber: String = "",
    val isInProgress: Boolean = false,
    val isSuccess: Boolean = false,
    val error: VerificationResult.Error? = null,

    val plaidSupportedBankIsInProgress: Boolean = false,
    val plaidSupportedBank: List<String>? = null,
    val plaidSupportedBankShowDialog: Boolean = false,
    val verificationMessage: String? = null
) {
    /**
     * Exactly nine ASCII digits, because matches() requires the whole string to fit.
     */
    private val routingNumberPattern = Pattern.compile("[0-9]{9}")

    val isInProgressState = isInProgress

    /**
     * Only blocks while a request runs. isSubmittable also requires a valid routing number and a
     * non-blank account number.
     */
    val isSubmitEnabled =
        !isInProgress && !plaidSupportedBankIsInProgress

    fun isSubmittable() = (
            isRoutingNumberValid && accountNumber.isNotBlank() &&
                    !isInProgress && !plaidSupportedBankIsInProgress
            )

    val isRoutingNumberValid: Boolean
        get() {
            if (!routingNumberPattern.matcher(routingNumber).matches())
                return false

            val digits = IntArray(9)

            for (i in 0..8) {
                digits[i] = Character.digit(routingNumber.toCharArray()[i], 10)
            }

            // Weights 7, 3, 9 over the first eight digits, and the total's last digit must equal
            // the ninth. For 011000015: 7*0 + 3*(1+0+1) + 9*(1+0) = 15, and 15 % 10 = 5.
            val checksum =
                7 * (digits[0] + digits[3] + digits[6]) +
                        3 * (digits[1] + digits[4] + digits[7]) +
                        9 * (digits[2] + digits[5])

            return checksum % 10 == digits[8]
        }
}
