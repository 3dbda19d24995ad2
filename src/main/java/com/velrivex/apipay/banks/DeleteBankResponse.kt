/*
 * Declares an empty class, with no fields or members, as a response type.
 */
package com.velrivex.apipay.banks

class DeleteBankResponse
