/*
 * Adapts the Retrofit customer API to the domain CustomerService, so callers get domain Results
 * and never touch request or response types. Each call takes the token and customer id from the
 * Session, builds any request body from the arguments, and runs the network call on the RxJava io
 * scheduler. Most methods then map a Success payload to a domain value, or to a bare
 * Success(Any()) when the caller only needs to know it worked. A ResultError passes through
 * unchanged. The position of subscribeOn varies between methods, but it affects only where the
 * upstream subscription runs, so every call still runs on io.
 */
package com.velrivex.apipay.customers

import com.velrivex.apipay.analytics.Attribution
import com.velrivex.apipay.models.getPrimaryEmail
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.customers.data.CustomerService
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.models.SessionState
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * Holds no state beyond the API, so methods can be called in any order and concurrently.
 */
internal class RetrofitCustomerService(private val api: RetrofitCustomerApi) :
    CustomerService {

    /**
     * Returns the API result as is, with no mapping. The customer id fills both of the last two
     * arguments, like the account id elsewhere in this class.
     */
    override fun getCustomer(session: Session): Single<Result<Any>> {
        return api.getCustomer(
            session.token,
            session.customerId,
            session.customerId
        )
            .subscribeOn(Schedulers.io())
    }

    override fun signUp(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        country: String,
        mixpanelDistinctId: String?,
        utmParameters: UtmParameters?,
        attributionParameters: AttributionParameters?): Single<Result<Pair<Session, Customer>>> {
        // Attribution wraps the UTM and attribution parameters, either of which may be null.
        val request =
            RegisterRequest(
                firstName = firstName,
                lastName = lastName,
                email = email,
                password = password,
                country = country,
                mixpanelDistinctId = mixpanelDistinctId,
                attribution = Attribution(utmParameters, attributionParameters)
            )
        // Builds both the Session and the Customer from the registration response, so no separate
        // getCustomer call is needed after sign-up.
        return api.register(request)
            .map {
                if (it is Success) {
                    // A missing customer state counts as unverified. For example, a null
                    // customerState gives false, and so SessionState.MFA_REQUIRED.
                    val verified = it.value.status.customerState?.isMfaVerified ?: false
                    // The session token is reused as the session id, and SMS is assumed as the MFA
                    // mechanism.
                    Success(
                        value = Pair(
                            Session(
                                id = it.value.sessionToken.value,
                                customerId = it.value.sessionToken.customerId,
                                token = it.value.sessionToken.value,
                                state = if (verified) SessionState.VALID else SessionState.MFA_REQUIRED,
                                mfaMechanism = MfaMechanism.SMS,
                                trustedDeviceValue = ""
                            ),
                            Customer(
                                id = it.value.sessionToken.customerId,
                                firstName = firstName,
                                lastName = lastName,
                                email = it.value.customer.getPrimaryEmail(),
                                flagShareLinkViewed = false,
                                featureRecurringBuyEnabled = false,
                                createDate = it.value.customer.createDate,
                                isPhoneVerified = false,
                                isEmailVerified = false,
                                baseCurrencyCode = it.value.customer.baseCurrencyCode,
                                countryCode = it.value.customer.countryCode,
                                accountId = it.value.customer.accounts.firstOrNull()?.id.toString()
                            )
                        )
                    )
                } else {
                    // Narrows a non-success result to ResultError so it fits the
                    // Result<Pair<Session, Customer>> return type. Any other Result subtype would
                    // fail this cast.
                    it as ResultError
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun verifyEmail(session: Session?, token: String): Single<Result<Any>> {
        // With no session, the token and customer id are sent as null. Only the email token is
        // required.
        return api.verifyIdentityEmail(session?.token, session?.customerId, token)
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike setL2, the phone fields go straight into SetPhoneRequest with no formatting.
     */
    override fun setPhone(session: Session, country: String, phoneNumber: String): Single<Result<Any>> {
        val request = SetPhoneRequest(
            countryCode = country,
            phone = phoneNumber
        )
        // The customer id is passed as accountId too, as in the other session-scoped calls below.
        return api.setPhone(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    override fun verifyPhone(session: Session, mfaToken: String): Single<Result<Any>> {
        val request =
            VerifyPhoneRequest(
                mfaToken = mfaToken)
        return api.verifyPhone(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    /**
     * The ssn argument fills ssn4, and SetL2Request turns the birthday into a date string before
     * sending.
     */
    override fun setL2(
        session: Session,
        country: String,
        address1: String,
        city: String,
        postalCode: String,
        district: String,
        birthday: Calendar,
        ssn: String
    ): Single<Result<Any>> {
        // SetL2Request also fixes the update type, so this call always sends an identity
        // verification update.
        val request = SetL2Request(
            birthday =  birthday,
            ssn4 =  ssn,
            country =  country,
            postalCode =  postalCode,
            district =  district,
            address1 =  address1,
            city =  city
        )
        return api.setL2(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    /**
     * District arrives here as a typed District, while setL2 takes it as a plain String.
     */
    override fun updateProfile(
        session: Session,
        firstName: String,
        lastName: String,
        country: String,
        address1: String,
        city: String,
        district: District,
        postalCode: String
    ): Single<Result<Any>> {
        val request = UpdateProfileRequest(
            firstName = firstName,
            lastName = lastName,
            country = country,
            address1 = address1,
            city = city,
            district = district,
            postalCode = postalCode
        )
        return api.updateProfile(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    override fun agreeToTerms(session: Session): Single<Result<Any>> {
        val request = AgreeToTermsRequest()
        // The terms agreement sends only a request object built with no arguments, so the request
        // carries no user input.
        return api.agreeToTerms(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    /**
     * Every field copies across by the same name.
     */
    override fun pii(session: Session): Single<Result<PersonalInfo>> {
        // The customer id fills both of the last two arguments, and the personal data is read from
        // the nested pii object of the response.
        return api.customerPii(session.token, session.customerId, session.customerId)
            .map {
                if ( it is Success ) {
                    Success(
                        PersonalInfo(
                            firstName = it.value.pii.firstName,
                            lastName = it.value.pii.lastName,
                            address1 = it.value.pii.address1,
                            city = it.value.pii.city,
                            district = it.value.pii.district,
                            postalCode = it.value.pii.postalCode,
                            country = it.value.pii.country,
                            dob =  it.value.pii.dob,
                            ssn = it.value.pii.ssn)
                    )
                } else it as ResultError
            }
            .subscribeOn(Schedulers.io())
    }

    override fun shareLinkViewed(session: Session): Single<Result<Any>> {
        val request = ShareLinkViewedRequest()
        // Marks the share link as viewed on the server. The Customer built in signUp starts with
        // flagShareLinkViewed set to false.
        return api.shareLinkViewed(
            sessionToken = session.token,
            customerId = session.customerId,
            accountId = session.customerId,
            request = request)
            .subscribeOn(Schedulers.io())
            .map {
                if (it is Success) Success(Any()) else it as ResultError
            }
    }

    /**
     * Loads receive address of account with accountId for customer in session
     */
    override fun getReceiveAddress(
        session: Session,
        accountId: String
    ): Single<Result<String>> {
        // The accountId argument picks the account, while the session customer id still fills the
        // two preceding slots.
        return api.getReceiveAddress(
            session.token,
            session.customerId,
            session.customerId,
            accountId)
            .map {
                // Keeps only the address string from data.attributes and drops the rest of the
                // response.
                if (it is Success) Success(it.value.data.attributes.address) else it as ResultError
            }
            .subscribeOn(Schedulers.io())
    }
}
