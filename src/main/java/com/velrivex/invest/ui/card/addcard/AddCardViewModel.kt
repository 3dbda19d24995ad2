/*
 * Holds the add-card form as an immutable value and turns keypad digits, pasted text, scanned card
 * data and backspaces into new copies of it. Each input goes, by addCardState, to the card number,
 * expiration or CVV field. The number is kept grouped as "xxxx xxxx xxxx xxxx" with a cursor
 * offset into that formatted text, and the expiration is kept as "MM/YY". Backspace on an empty
 * field moves back a step, and any change to the card number drops cardMetaData. Once isFormValid
 * holds, toAddCardAction and toCard turn the entered values into request and domain objects.
 */
package com.velrivex.invest.ui.card.addcard

import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import com.velrivex.invest.domain.models.Card
import com.velrivex.apipay.moshi.FiatAccountTypeAdapter
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.models.BillingRequirements
import com.velrivex.invest.domain.models.CardMetaData
import com.velrivex.invest.domain.rates.AddCardAction
import com.velrivex.invest.domain.rates.AddCardError
import com.velrivex.invest.domain.rates.GetCardMetaDataError
import com.velrivex.invest.ui.card.addcard.CardField as AddCardState
import com.velrivex.invest.ui.card.addcard.CardField.CARD_LAST_FOUR
import com.velrivex.invest.ui.card.addcard.CardField.CARD_NUMBER
import com.velrivex.invest.ui.card.addcard.CardField.CVV
import com.velrivex.invest.ui.card.addcard.CardField.EXPIRATION_DATE
import com.velrivex.invest.ui.keypad.KeypadEvent
import java.util.Calendar
import java.util.UUID
import java.util.regex.Pattern

/**
 * The with, backspace and clear methods return a copy and never change this instance. The
 * selection fields are cursor offsets into the stored strings, so cardNumberSelection also counts
 * the separating spaces.
 */
data class AddCardViewModel(
  val buttonText: String = "",
  val cardNumber: String = "",
  val cardNumberSelection: Int = 0,
  val expiration: String = "",
  val expirationSelection: Int = 0,
  val cvv: String = "",
  val cvvSelection: Int = 0,
  val addCardState: AddCardState = CARD_NUMBER,
  val fetchMetaDataInProgress: Boolean = false,
  val cardMetaData: CardMetaData? = null,
  val cardMetaDataError: GetCardMetaDataError? = null,
  val addCardInProgress: Boolean = false,
  val addCardError: AddCardError? = null,
  val cardAdded: Boolean = false
) {

  fun getRawCardNumber(): String {
    // Strips the grouping spaces and any other non-digit, so "1234 5678" gives "12345678". Every
    // length check on the number goes through this.
    return this.cardNumber.replace("\\D+".toRegex(), "")
  }

  fun getCardNumberVisibility(): Int {
    // The number input shows only in CARD_NUMBER, while CARD_LAST_FOUR, EXPIRATION_DATE and CVV
    // show the expiration and CVV inputs instead.
    return when(this.addCardState) {
      CARD_NUMBER -> View.VISIBLE
      else -> View.GONE
    }
  }

  fun getExpirationAndCvvVisibility(): Int {
    return when(this.addCardState) {
      CARD_NUMBER -> View.GONE
      else -> View.VISIBLE
    }
  }

  fun getCardNumberHintVisibility(): Int {
    // Hides the hint once all 16 digits are entered or the form has left the number step.
    return if (this.addCardState == CARD_NUMBER && getRawCardNumber().length < 16)
      View.VISIBLE else View.GONE
  }

  // this is for pattern replacement xxxx xxxx xxxx xxxx
  fun formatCardNumber(number: String): String {
    // Wraps the string so the Editable overload can rewrite it in place.
    return formatCardNumber(SpannableStringBuilder(number))
  }
  /**
   * Text already in the grouped shape is only trimmed. Anything else is rebuilt from its first 16
   * digits and written back into the passed Editable, so "12345" becomes "1234 5".
   */
  fun formatCardNumber(number: Editable): String {
    if (!isSpacedFormat(number, 19, 5, ' ')) {
      val formattedCardChars = formatDigits(extractDigits(number, 16), 4, ' ')
      number.replace(0, number.length, formattedCardChars)
    }
    return number.toString().trim()
  }

  /**
   * When the cursor is at the end of an incomplete number, the digit is just appended. Otherwise
   * it is inserted at the cursor, and when 16 digits are already present, regrouping keeps only
   * the first 16, so the last digit is pushed out. For "1234 5678" with the cursor at 2, inserting
   * "9" gives "1293 4567 8" with the cursor at 3.
   */
  fun insertCardNumberDigit(entry: String): Pair<String, Int> {
    val isCursorAtEnd = this.cardNumberSelection == this.cardNumber.length
    val pasteMode = SpannableStringBuilder(this.cardNumber)
    if (isCursorAtEnd && getRawCardNumber().length != 16) {
      pasteMode.append(entry)
      val numberFormatted = formatCardNumber(pasteMode)
      return Pair(numberFormatted, numberFormatted.length)
    }
    pasteMode.insert(this.cardNumberSelection, entry)
    val inserted = pasteMode.toString()
    val selection = cardNumberSelection + 1
    // step over a separator right after the cursor
    val newSelection = if (selection != inserted.length && inserted[selection] == ' ') selection + 1 else selection
    // The cursor is clamped to the formatted length because regrouping can shorten the text, as
    // when a seventeenth digit is dropped.
    return Pair(formatCardNumber(inserted), minOf(newSelection, formatCardNumber(inserted).length))
  }

  fun deleteCardNumberDigit(): Pair<String, Int> {

    // A plain one-character backspace needs a cursor that is neither at the start nor one past the
    // end.
    val shouldBackspace = this.cardNumberSelection != 0
        && this.cardNumberSelection != this.cardNumber.length + 1

    // Both checks look for a space one or two places before the cursor, and either way a digit and
    // that space are removed together. In "1234 5678" with the cursor at 5, the "4" and the space
    // go, giving "1235 678" with the cursor at 3.
    val shouldDeleteTwoDigits =
        this.cardNumber.length > 1
            && this.cardNumberSelection > 2
            && this.cardNumber[this.cardNumberSelection - 1] == ' '


    val isSpaceAhead =
        this.cardNumber.length > 2
            && this.cardNumberSelection > 2
            && this.cardNumber[this.cardNumberSelection - 2] == ' '

    val newState: Pair<String, Int>

    val isCardNumberEmpty = this.cardNumber.isEmpty()

    // The first matching case wins, so the two-character removal takes precedence over a single
    // backspace.
    when {
      isCardNumberEmpty -> {
        newState = Pair("", 0)
      }
      isSpaceAhead || shouldDeleteTwoDigits -> {
        val removed = SpannableStringBuilder(this.cardNumber).removeRange(
            cardNumberSelection - 2..cardNumberSelection - 1
        )
        newState = Pair(formatCardNumber(removed.toString()), cardNumberSelection - 2)
      }
      shouldBackspace -> {
        val removed = SpannableStringBuilder(this.cardNumber).removeRange(
            cardNumberSelection - 1..cardNumberSelection - 1
        )
        newState = Pair(formatCardNumber(removed.toString()), cardNumberSelection - 1)
      }
      else -> {
        val removed = this.cardNumber.substring(0, this.cardNumber.length - 1)
        newState = Pair(formatCardNumber(removed), cardNumberSelection - 1)
      }
    }
    return newState
  }

  fun formatExpirationInput(entry: String): String {

    // if the condition below are met, we prepend a 0
    if (this.expiration.isEmpty() && entry.toInt() > 1) {
      val newExpiration = SpannableStringBuilder()
      return newExpiration.append("0").append(entry).toString()
    }

    // if the condition below are met, we don't accept the entry
    if (this.expiration == "1" && entry.toInt() > 2) {
      return this.expiration
    }

    // because slash "/" is appended automatically, we deal with the underlying state without it
    val expirationWithoutTransients = expiration.replace("/", "")

    // Four digits fill MM/YY, so further entries are ignored.
    if (expirationWithoutTransients.length >= 4) {
      return this.expiration
    }

    val pasteMode = SpannableStringBuilder(expirationWithoutTransients)

    // The slash is put back after the month. "12" plus "3" gives "12/3", and "123" (as left by
    // backspace) plus "4" gives "12/34".
    if (expirationWithoutTransients.length == 2) {
      pasteMode.append("/")
    } else if (expirationWithoutTransients.length > 2) {
      pasteMode.insert(2, "/")
    }
    return pasteMode.append(entry).toString()
  }

  fun insertCvvDigit(entry: String): Pair<String, Int> {

    // The CVV is capped at three characters, and further entries leave both the text and the
    // cursor unchanged.
    if (this.cvv.length == 3) {
      return Pair(this.cvv, cvvSelection)
    }

    val pasteMode = SpannableStringBuilder(this.cvv)

    pasteMode.insert(this.cvvSelection, entry)

    val newCvv = pasteMode.toString()

    return Pair(newCvv, this.cvvSelection + 1)
  }

  fun deleteCvvDigit(): Pair<String, Int> {

    // There is nothing before the first position to delete.
    if (this.cvvSelection == 0) {
      return Pair(this.cvv, 0)
    }

    val removed = SpannableStringBuilder(this.cvv).removeRange(
        this.cvvSelection - 1..this.cvvSelection - 1
    )
    return Pair(removed.toString(), this.cvvSelection - 1)
  }

  /**
   * Deletes one character in the current field, or moves back a step when the expiration or CVV
   * field is already empty. In CARD_LAST_FOUR the last character of the number is dropped, and
   * editing returns to CARD_NUMBER with the cursor at the end.
   */
  fun backspace(): AddCardViewModel {
    val newState: AddCardViewModel

    when(this.addCardState) {
      CARD_NUMBER -> {
        val newCardNumber = deleteCardNumberDigit()
        newState = this.copy(cardNumber = newCardNumber.first, cardNumberSelection = newCardNumber.second)
      }
      CARD_LAST_FOUR -> {
        val removed = this.cardNumber.substring(0, this.cardNumber.length - 1)
        val newCardNumber = formatCardNumber(removed)
        newState = this.copy(cardNumber = newCardNumber, cardNumberSelection = newCardNumber.length, addCardState = CARD_NUMBER)
      }
      EXPIRATION_DATE -> {

        if (expiration.isEmpty()) {
          return this.copy(addCardState = CARD_LAST_FOUR)
        }

        val removed = this.expiration.substring(0, this.expiration.length - 1)
        // Removing the slash keeps the stored expiration as plain digits, so "12/34" becomes
        // "123". formatExpirationInput inserts the slash again on the next digit.
        val newExpiration = if (removed.contains("/")) removed.replace("/", "") else removed
        newState = this.copy(expiration = newExpiration)
      }
      CVV -> {
        if (this.cvv.isEmpty()) {
          return this.copy(addCardState = EXPIRATION_DATE)
        }
        val newCvvRemoved = deleteCvvDigit()
        newState = this.copy(cvv = newCvvRemoved.first, cvvSelection = newCvvRemoved.second)
      }
    }

    // Metadata belongs to the number it was set for, so a changed number clears it, and
    // isFormValid stays false until it is set again.
    return if (newState.cardNumber != this.cardNumber) newState.copy(cardMetaData = null) else newState
  }

  /**
   * Empties only the active field, and clearing in CARD_LAST_FOUR also returns to the number step.
   */
  fun clearCurrentField(): AddCardViewModel {
    val newState: AddCardViewModel

    when(this.addCardState) {
      CARD_NUMBER -> {
        newState = this.copy(cardNumber = "", cardNumberSelection = 0)
      }
      CARD_LAST_FOUR -> {
        newState = this.copy(cardNumber = "", cardNumberSelection = 0, addCardState = CARD_NUMBER)
      }
      EXPIRATION_DATE -> {
        newState = this.copy(expiration = "", expirationSelection = 0)
      }
      CVV -> {
        newState = this.copy(cvv = "", cvvSelection = 0)
      }
    }
    return if (newState.cardNumber != this.cardNumber) newState.copy(cardMetaData = null) else newState
  }

  // ------------------------
  // helpers
  fun isCardNumberComplete(): Boolean {
    return getRawCardNumber().length == 16
  }

  /**
   * Digits typed in CARD_LAST_FOUR are ignored. A completed five-character "MM/YY" moves straight
   * on to CVV.
   */
  fun withKeyInput(event: KeypadEvent.DigitEnteredEvent): AddCardViewModel {
    return when (this.addCardState) {
      AddCardState.CARD_NUMBER -> {
        val newCardNumber = insertCardNumberDigit(event.digit)
        copy(cardNumber = newCardNumber.first, cardNumberSelection = newCardNumber.second)
      }
      AddCardState.EXPIRATION_DATE -> {
        val newExpiration = formatExpirationInput(event.digit)
        val newState = if (newExpiration.length == 5) CVV else this.addCardState
        copy(expiration = newExpiration, addCardState = newState)
      }
      AddCardState.CVV -> {
        val cvv = insertCvvDigit(event.digit)
        copy(cvv = cvv.first, cvvSelection = cvv.second)
      }
      else -> this
    }
  }

  /**
   * Pasted text replaces the whole field. For CVV it is taken as is, but only when it is at most
   * three characters long; other steps ignore the paste.
   */
  fun withTextChanged(event: PasteCardNumberEvent): AddCardViewModel {
    return when(this.addCardState) {
      AddCardState.CARD_NUMBER -> {
        val formattedNumber = formatCardNumber(event.number)
        // The pasted text is stored formatted, with the cursor at its end.
        this.copy(cardNumber = formattedNumber, cardNumberSelection = formattedNumber.length)
      }
      AddCardState.CVV -> {
        if (event.number.length <= 3) {
          this.copy(cvv = event.number, cvvSelection = event.number.length)
        } else {
          this
        }
      }
      else -> this
    }
  }

  // helper to get the rest of the digits
  fun getDigitsAfterFirstFour(): String {
    // Returns the last twelve digits, and only once the number is complete.
    return if (this.getRawCardNumber().length == 16)
          this.getRawCardNumber().drop(4) else ""
  }

  /**
   * Fills all three fields from a scan and picks the step to resume at. A number that is not
   * exactly 16 characters long returns to CARD_NUMBER. Otherwise a blank expiration leads to
   * EXPIRATION_DATE whatever the CVV holds, and a present one leads to CVV. The expiration is
   * stored as scanned, not through formatExpirationInput.
   */
  fun withScannedCard(event: AutoFillCardEvent): AddCardViewModel {
    val scannedCardNumber = event.info.cardNumber
    val scannedExpiration = event.info.expiry
    val scannedCvv = event.info.cvv
    val newState = when {
      scannedCardNumber.length != 16 -> CARD_NUMBER
      (scannedExpiration.isBlank() && scannedCvv.isBlank()) ||
          (scannedExpiration.isBlank() && scannedCvv.isNotBlank()) -> EXPIRATION_DATE
      else -> CVV
    }

    val formattedNumber = formatCardNumber(scannedCardNumber)
    return this.copy(
          cardNumber = formattedNumber,
          cardNumberSelection = formattedNumber.length,
          expiration = scannedExpiration,
          cvv = scannedCvv,
          cvvSelection = scannedCvv.length,
          addCardState = newState)
  }

  fun isFormValid(): Boolean {
    // Metadata is also required, so a fully typed form still fails until metadata exists for the
    // current number.
    return this.getRawCardNumber().length == 16
        && this.expiration.length == 5
        && this.cvv.length == 3
        && this.cardMetaData != null
  }

  /**
   * The card as the add-card request takes it, billed to the customer's address on file: the whole
   * address or only its postal code and country, as the card's metadata asks.
   */
  fun toAddCardAction(address: PersonalInfo): AddCardAction {
    // Metadata must be present, as isFormValid ensures, or the !! throws. Each call makes a new
    // random id, and the account type becomes a string through FiatAccountTypeAdapter.toJson.
    val metaData = cardMetaData!!
    val fullAddress = metaData.requirements == BillingRequirements.FullAddress
    return AddCardAction(
        id = UUID.randomUUID().toString(),
        cardNumber = getRawCardNumber(),
        expiration = expiration,
        cvv = cvv,
        billingAddress1 = if (fullAddress) address.address1 else "",
        billingAddress2 = "",
        billingCity = if (fullAddress) address.city else "",
        billingPostalCode = address.postalCode,
        billingCountryCode = address.country,
        accountType = FiatAccountTypeAdapter().toJson(metaData.fiatAccountType),
        billingDistrict = if (fullAddress) address.district else null)
  }

  /**
   * The expiration comes from parseExpiration and is null when the text is not a valid MM/YY.
   */
  fun toCard(): Card {
    return Card(
        number = this.getRawCardNumber(),
        expiration = this.parseExpiration(),
        cvv = this.cvv)
  }

  fun parseExpiration(): Calendar? {
    return try {
      // Accepts only months 01 to 12 followed by two year digits, so "13/25" and "1/25" both give
      // null.
      val pattern = Pattern.compile("^((0[1-9])|(1[0-2]))\\/(\\d{2})$")
      val matcher = pattern.matcher(this.expiration)
      if (matcher.matches()) {
        // clear() resets every field, so day and time are not taken from the current moment.
        // Months are zero-based and the year falls in the current century: "12/25" gives MONTH 11 and YEAR 2025.
        val century = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100
        with (Calendar.getInstance()) {
          clear()
          val dates = this@AddCardViewModel.expiration.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
          set(Calendar.MONTH, dates[0].toInt() - 1)
          set(Calendar.YEAR, century + dates[1].toInt())
          this
        }
      } else {
       null
      }
    } catch (e: Exception) {
      // Any exception while parsing is logged through Timber and turned into null.
      timber.log.Timber.e(e)
      null
    }
  }

  private fun isSpacedFormat(changed: Editable, maxLength: Int,
            stepSize: Int, separator: Char): Boolean {
    // Checks the grouped shape: indexes 4, 9 and 14 must hold the separator, every other index a
    // digit, within 19 characters. "1234 5678" passes, and "12345678" fails because index 4 is a
    // digit.
    var isSpacedFormat = changed.length <= maxLength
    for (i in 0 until changed.length) {
      isSpacedFormat = if (i > 0 && (i + 1) % stepSize == 0) {
        isSpacedFormat and (separator == changed[i])
      } else {
        isSpacedFormat and changed[i].isDigit()
      }
    }
    return isSpacedFormat
  }

  private fun formatDigits(digits: CharArray, stepSize: Int, separator: Char): String {
    val builder = StringBuilder()
    for (i in digits.indices) {
      // Zero chars are the slots extractDigits leaves unfilled when fewer than 16 digits exist, so
      // they are skipped. A separator follows every fourth digit except the last slot, and a
      // trailing one, as after exactly four digits, is trimmed by formatCardNumber.
      if (digits[i].toInt() != 0) {
        builder.append(digits[i])
        if (i > 0 && i < digits.size - 1 && (i + 1) % stepSize == 0) {
          builder.append(separator)
        }
      }
    }
    return builder.toString()
  }

  private fun extractDigits(changed: Editable, expectedSize: Int): CharArray {
    // Non-digits are skipped, and scanning stops after expectedSize digits, so any later digits
    // are dropped.
    val result = CharArray(expectedSize)
    var index = 0
    var indexOfResult = 0
    while (index < changed.length && indexOfResult < expectedSize) {
      val character = changed[index]
      if (character.isDigit()) {
        result[indexOfResult++] = character
      }
      index++
    }
    return result
  }

  companion object
}
