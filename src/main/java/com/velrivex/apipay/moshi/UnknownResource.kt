/*
 * A JSON:API resource type named "default" that adds no fields beyond the base Resource.
 */
package com.velrivex.apipay.moshi

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "default")
class UnknownResource : Resource()
