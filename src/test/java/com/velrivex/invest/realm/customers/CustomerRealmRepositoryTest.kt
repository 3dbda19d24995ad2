/*
 * Runs CustomerRealmRepository on a named Realm file that is made the default before each test and
 * deleted after it, and checks that its customer stream re-emits on every write.
 */
package com.velrivex.invest.realm.customers

import com.velrivex.invest.domain.customers.Customer
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomerRealmRepositoryTest {
    private lateinit var config: RealmConfiguration

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        config = RealmConfiguration.Builder().name("customer-test.realm").build()
        Realm.setDefaultConfiguration(config)
    }

    @After
    fun tearDown() {
        // Deleting the file leaves the next test an empty store.
        Realm.deleteRealm(config)
    }

    @Test
    fun savedCustomerIsStreamedAgainAfterEachWrite() {
        val store = CustomerRealmRepository()
        // Subscribed before any write, so the stream's first value is Customer.EMPTY.
        val stream = store.streamCustomer().test()
        val ada = Customer.EMPTY.copy(firstName = "Ada", email = "ada@example.com", countryCode = "GB")

        store.save(ada).test().assertComplete()
        // setPersisted reads the stored customer back and saves it again under the same key.
        store.setPersisted(true).test().assertComplete()

        // setPersisted(true) shows up as isPhoneVerified = true on the third value.
        stream.assertValues(Customer.EMPTY, ada, ada.copy(isPhoneVerified = true))
        // One row after both writes shows that the second write replaced the first.
        Realm.getDefaultInstance().use { assertEquals(1, it.where(CustomerEntity::class.java).findAll().size) }
    }
}
