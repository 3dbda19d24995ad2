/*
 * Builds the Retrofit instance for the API on top of a customized Moshi and an OkHttp client with
 * three application interceptors. The Moshi passed in is replaced by one extended with JSON:API
 * resource types and custom adapters. That same instance backs the converters, the call adapter
 * and the interceptors' own parsing. Requests get app, device and language headers. Failed
 * responses are parsed as ErrorResponseWrapper to notify httpResponseCallbacks, and successful
 * ones are parsed as CommonResponse to push customer, ACL, balance, limit, identity, bank-account
 * and status data to commonResponseCallbacks. All wiring happens in init, so retrofit is ready
 * once construction returns.
 */
package com.velrivex.apipay

import com.velrivex.apipay.article.SingleArticleEntity
import com.velrivex.apipay.banks.FiatAccountStateAdapter
import com.velrivex.apipay.banks.toBankAccounts
import com.velrivex.apipay.feed.card.ArticleCardEntity
import com.velrivex.apipay.feed.card.CollectionCardEntity
import com.velrivex.apipay.feed.card.FeaturedCardEntity
import com.velrivex.apipay.feed.card.SegmentCardEntity
import com.velrivex.apipay.models.CommonResponse
import com.velrivex.apipay.models.ErrorResponseWrapper
import com.velrivex.apipay.models.toAcls
import com.velrivex.apipay.models.toBalances
import com.velrivex.apipay.models.toCustomer
import com.velrivex.apipay.models.toEmailIdentities
import com.velrivex.apipay.models.toFacebookIdentities
import com.velrivex.apipay.models.toLimits
import com.velrivex.apipay.moshi.AclReasonAdapter
import com.velrivex.apipay.moshi.ColorAdapter
import com.velrivex.apipay.moshi.FiatAccountTypeAdapter
import com.velrivex.apipay.moshi.FundsAvailabilityAdapter
import com.velrivex.apipay.moshi.JsonApiConverterFactory
import com.velrivex.apipay.moshi.MoshiKotlinJsonNameMapping
import com.velrivex.apipay.moshi.UnknownResource
import com.velrivex.apipay.moshi.UriAdapter
import com.velrivex.apipay.orders.DayOfWeekAdapter
import com.velrivex.apipay.orders.MultiOrderEntity
import com.velrivex.apipay.orders.OrderEntity
import com.velrivex.apipay.quotes.JsonApiQuoteEntity
import com.velrivex.apipay.rate.RateEntity
import com.velrivex.apipay.retrofit.RxJavaCallAdapterFactory
import com.velrivex.apipay.tag.TagEntity
import com.velrivex.apipay.transaction.TransactionStatusAdapter
import com.velrivex.invest.domain.PairCallback
import com.velrivex.invest.domain.PortfolioCallback
import com.serjltt.moshi.adapters.Wrapped
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import timber.log.Timber
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class CircleApi constructor(
    private val okHttpClient: OkHttpClient,
    private var moshi: Moshi,
    private val deviceId: String,
    private val appId: String,
    private val appVersion: String,
    val isCertificatePinningEnabled: Boolean,
    val httpResponseCallbacks: Set<PairCallback>,
    val commonResponseCallbacks: Set<PortfolioCallback>,
    val stethoInterceptor: Interceptor?,
    var deviceFingerprint: String = ""
) {
    /**
     * Assigned exactly once, as the last step of init.
     */
    val retrofit: Retrofit

    init {
        // This factory can read only the registered classes as JSON:API resources.
        val jsonApiAdapter = ResourceAdapterFactory
            .builder()
            .setJsonNameMapping(MoshiKotlinJsonNameMapping())
            .add(UnknownResource::class.java)
            .add(OrderEntity::class.java)
            .add(RateEntity::class.java)
            .add(SingleArticleEntity::class.java)
            .add(TagEntity::class.java)
            .add(JsonApiQuoteEntity::class.java)
            .add(MultiOrderEntity::class.java)
            .add(ArticleCardEntity::class.java)
            .add(CollectionCardEntity::class.java)
            .add(SegmentCardEntity::class.java)
            .add(FeaturedCardEntity::class.java)
            .build()

        // Reassigning the property matters because the interceptors read this.moshi when a request
        // runs, after init, so they parse with the extended instance; Moshi tries adapters in the
        // order added, so earlier ones win for any type that several could handle.
        this.moshi = moshi.newBuilder()
            .add(Wrapped.ADAPTER_FACTORY)
            .add(ColorAdapter())
            .add(AclReasonAdapter())
            .add(TransactionStatusAdapter())
            .add(FundsAvailabilityAdapter())
            .add(FiatAccountTypeAdapter())
            .add(FiatAccountStateAdapter())
            .add(jsonApiAdapter)
            .add(KotlinJsonAdapterFactory())
            .add(UriAdapter())
            .add(DayOfWeekAdapter())
            .build()

        var clientBuilder: OkHttpClient.Builder = okHttpClient.newBuilder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // deviceFingerprint is a var read on every request, so assigning a new value
                // affects all later requests.
                val newRequest = request.newBuilder()
                    .header("x-app-id", appId)
                    .header("x-app-version", appVersion)
                    .header("x-device-id", this.deviceFingerprint)
                    .header("Accept-Language", "en-US")
                    .build()

                // The interceptor order is fixed: requests pass through this header interceptor
                // first, while responses reach the common-response interceptor first, then the
                // error one.
                return@Interceptor chain.proceed(newRequest)
            })

            .addInterceptor(Interceptor { chain ->
                // Invoke callbacks for errors.
                val originalResponse = chain.proceed(chain.request())

                // isSuccessful covers codes 200 to 299, so this branch handles every other status.
                if (!originalResponse.isSuccessful) {
                    // A null body leaves the response unchanged and reaches the final return.
                    originalResponse.body()?.let { body ->
                        body.string()?.let {
                            try {
                                // The callbacks receive the HTTP status together with the status
                                // code parsed from the error body; when parsing fails, the
                                // exception is printed and no callback runs.
                                val errorResponse = this.moshi.adapter(ErrorResponseWrapper::class.java).fromJson(it)

                                errorResponse?.let {
                                    val httpCode = originalResponse.code()
                                    val errorCode = it.response.statusCode

                                    httpResponseCallbacks.forEach { callback ->
                                        callback.accept(httpCode, errorCode)
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            // Reading string() consumes the body, so the response is rebuilt with
                            // a fresh body from the same text; otherwise the converter downstream
                            // could not read it.
                            val newResponse = originalResponse.newBuilder()
                                .body(ResponseBody.create(body.contentType(), it))
                                .build()

                            // The rebuilt response is returned even when parsing failed.
                            return@Interceptor newResponse
                        }
                    }
                }

                return@Interceptor originalResponse
            })

            .addInterceptor(Interceptor { chain ->
                // Invoke callbacks from common properties in common responses
                val originalResponse = chain.proceed(chain.request())

                // Only 2xx responses are inspected for common data.
                if (originalResponse.isSuccessful) {
                    originalResponse.body()?.let { body ->
                        body.string()?.let {
                            try {
                                val commonResponse = this.moshi.adapter(CommonResponse::class.java).fromJson(it)
                                // Each kind of data is dispatched in its own pass over the
                                // callbacks, so every callback receives the customer before the
                                // ACLs, balances and limits.
                                commonResponse?.response?.customer?.let { customer ->

                                    commonResponseCallbacks.forEach { callback ->
                                        callback.onCustomer(customer.toCustomer())
                                    }

                                    commonResponseCallbacks.forEach { callback ->
                                        val accountCommonEntity = customer.acl
                                        // ACLs may be null here and are forwarded as null.
                                        callback.onCustomers(accountCommonEntity?.toAcls())
                                    }

                                    commonResponseCallbacks.forEach { callback ->
                                        callback.onBalances(customer.accounts.toBalances())
                                    }

                                    commonResponseCallbacks.forEach { callback ->
                                        callback.onOrders(customer.toLimits())
                                    }

                                    // Facebook identities are delivered only when the converted
                                    // value is non-null.
                                    customer.identities?.facebook?.let { identities ->
                                        val facebookIdentities = identities.toFacebookIdentities()
                                        for (callback in commonResponseCallbacks) {
                                            facebookIdentities?.let { callback.onItems(it) }
                                        }
                                    }

                                    customer.identities?.emails?.let { emails ->
                                        val emailIdentities = emails.toEmailIdentities()

                                        for (callback in commonResponseCallbacks) {
                                            // The active email is read under the "email" key of
                                            // the identities max map and may be null.
                                            val currentActiveEmail = customer.identities?.max?.get("email")
                                            emailIdentities?.let {
                                                callback.onSummaries(
                                                    it,
                                                    currentActiveEmail
                                                )
                                            }
                                        }
                                    }
                                }

                                // Bank accounts are dispatched whether or not a customer is
                                // present.
                                commonResponse?.response?.fiatAccounts?.let { bankAccounts ->

                                    commonResponseCallbacks.forEach { callback ->
                                        callback.onBankAccounts(bankAccounts.toBankAccounts())
                                    }
                                }

                                // A status code in the body is forwarded even though the HTTP
                                // status was successful.
                                commonResponse?.response?.status?.code?.let { errorCode ->
                                    commonResponseCallbacks.forEach { callback ->
                                        callback.onErrorCode(errorCode)
                                    }
                                }
                            } catch (ex: Exception) {
                                // An exception thrown by a callback is also caught here, which
                                // skips any remaining dispatches for this response.
                                Timber.e(ex, "Failed to parse common API response")
                            }

                            // As in the error interceptor, the consumed body is replaced by a copy
                            // of the text so downstream converters can read it.
                            return@Interceptor originalResponse.newBuilder()
                                .body(ResponseBody.create(body.contentType(), it))
                                .build()
                        }
                    }
                }

                // Unsuccessful responses and responses without a body pass through untouched.
                return@Interceptor originalResponse
            })

        stethoInterceptor?.let {
            // As a network interceptor, it runs after the application interceptors and sees the
            // request with the added headers.
            clientBuilder.addNetworkInterceptor(it)
        }

        val client = clientBuilder.build()

        // Retrofit tries converter factories in order and uses the first that accepts a type, so
        // the JSON:API converter is consulted before the plain Moshi converter.
        retrofit = Retrofit.Builder()
            .baseUrl("https://api.example")
            .addConverterFactory(JsonApiConverterFactory.create(this.moshi))
            .addConverterFactory(MoshiConverterFactory.create(this.moshi))
            .addCallAdapterFactory(RxJavaCallAdapterFactory(this.moshi))
            .client(client)
            .build()
    }
}
