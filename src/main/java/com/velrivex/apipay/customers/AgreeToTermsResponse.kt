/*
 * Marker type with no fields or members that carries no response data.
 */
package com.velrivex.apipay.customers

class AgreeToTermsResponse
