package com.velrivex.invest.domain.customers.data

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.analytics.AttributionParameters
import com.velrivex.invest.domain.analytics.UtmParameters
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.District
import com.velrivex.invest.domain.customers.PersonalInfo
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single
import java.util.Calendar

interface CustomerService {

    /**
     * On success, yields the new Session paired with its Customer. The Mixpanel distinct id and the
     * tracking parameters are optional; email, password, names and country are not.
     */
    fun signUp(email: String, password: String, firstName: String, lastName: String, country: String, mixpanelDistinctId: String?, utmParameters: UtmParameters?, attributionParameters: AttributionParameters?): Single<Result<Pair<Session, Customer>>>

    fun agreeToTerms(session: Session): Single<Result<Any>>

    fun setPhone(session: Session, generation: String, phoneNumber: String): Single<Result<Any>>

    fun verifyPhone(session: Session, verificationCode: String): Single<Result<Any>>

    fun verifyEmail(session: Session?, verificationCode: String): Single<Result<Any>>

    fun shareLinkViewed(session: Session): Single<Result<Any>>

    /**
     * The date of birth is passed as a Calendar.
     */
    fun setL2(session: Session, countryCode: String, address1: String, city: String, postalCode: String, district: String, dob: Calendar, ssn: String): Single<Result<Any>>

    fun getCustomer(session: Session): Single<Result<Any>>

    fun updateProfile(session: Session, firstName: String, lastName: String, country: String, address1: String, city: String, district: District, postalCode: String): Single<Result<Any>>

    fun pii(session: Session): Single<Result<PersonalInfo>>

    /**
     * On success, carries the receive address for currencyCode as a plain String.
     */
    fun getReceiveAddress(session: Session, currencyCode: String): Single<Result<String>>
}
