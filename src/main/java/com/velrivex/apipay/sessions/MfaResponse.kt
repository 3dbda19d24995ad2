package com.velrivex.apipay.sessions

/**
 * Represents response of resending MFA.
 */
class MfaResponse
