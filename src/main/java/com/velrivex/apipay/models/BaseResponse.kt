/*
 * Empty abstract base type with no members or constructor parameters.
 */
package com.velrivex.apipay.models

abstract class BaseResponse
