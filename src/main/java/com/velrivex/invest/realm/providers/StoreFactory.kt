/*
 * Hands out Realm-backed implementations of the domain store interfaces and builds two callbacks
 * that write incoming data to Realm. The session listener reacts to a pair of ints by clearing
 * stored sessions. The data store callback takes fetched customers, balances, bank accounts,
 * identities and limits and persists them. Every data handler except onErrorCode first asks the
 * session store whether the session is fully signed in, and does nothing otherwise. Balances and
 * bank accounts replace their whole table in one transaction, while ACL entries are upserted one
 * by one.
 */
package com.velrivex.invest.realm.providers

import com.velrivex.invest.domain.PairCallback
import com.velrivex.invest.domain.PortfolioCallback
import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.banks.BankAccountRepository
import com.velrivex.invest.domain.chart.remote.ChartCache
import com.velrivex.invest.domain.collection.data.CollectionRepository
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.customers.Acl
import com.velrivex.invest.domain.customers.AclStore
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.domain.identity.FacebookIdentity
import com.velrivex.invest.domain.identity.service.IdentityStore
import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.domain.limits.store.LimitStore
import com.velrivex.invest.domain.model.IntPreference
import com.velrivex.invest.domain.model.api.PreferenceStore
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.order.service.RecurringOrderService
import com.velrivex.invest.domain.portfolio.repository.CostBaseRepository
import com.velrivex.invest.domain.rates.api.RateCache
import com.velrivex.invest.domain.rates.source.RateStore
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.stats.store.StatsLocalStore
import com.velrivex.invest.domain.transactions.repository.TransactionStore
import com.velrivex.invest.realm.acl.toAclEntities
import com.velrivex.invest.realm.acl.RealmAclRepository
import com.velrivex.invest.realm.balances.RealmBalanceRepository
import com.velrivex.invest.realm.balances.BalanceEntity
import com.velrivex.invest.realm.balances.toEntities
import com.velrivex.invest.realm.banks.BankAccountEntity
import com.velrivex.invest.realm.banks.RealmBankAccountRepository
import com.velrivex.invest.realm.banks.toBankAccountEntities
import com.velrivex.invest.realm.collection.CollectionRepositoryImpl
import com.velrivex.invest.realm.config.BooleanPreference
import com.velrivex.invest.realm.config.RealmPreferenceStore
import com.velrivex.invest.realm.currencies.CurrencyRealmRepository
import com.velrivex.invest.realm.customers.CustomerRealmRepository
import com.velrivex.invest.realm.customers.toEntity
import com.velrivex.invest.realm.historicals.RealmHistoricalRepository
import com.velrivex.invest.realm.identity.RealmIdentityRepository
import com.velrivex.invest.realm.intraday.IntradayRealmRepository
import com.velrivex.invest.realm.limits.RealmLimitRepository
import com.velrivex.invest.realm.orders.RealmRecurringOrderRepository
import com.velrivex.invest.realm.portfolio.RealmPortfolioRepository
import com.velrivex.invest.realm.rates.RealmRateRepository
import com.velrivex.invest.realm.sessions.SessionEntity
import com.velrivex.invest.realm.sessions.SessionRepositoryImpl
import com.velrivex.invest.realm.stats.StatsRepositoryImpl
import com.velrivex.invest.realm.transactions.RealmTransactionStore
import com.velrivex.invest.realm.acl.AclEntity
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import io.realm.Realm

/**
 * Each create method constructs a new object on every call and keeps nothing, so two calls give
 * two separate instances.
 */
internal class StoreFactory {

    fun createAclStore(): AclStore {
        return RealmAclRepository()
    }

    fun createBalanceStore(): BalanceRepository {
        return RealmBalanceRepository()
    }

    fun createBankStore(): BankAccountRepository {
        return RealmBankAccountRepository()
    }

    fun createCurrencyStore(): CurrencyLocalStore {
        return CurrencyRealmRepository()
    }

    fun createCustomerStore(): CustomerStore {
        return CustomerRealmRepository()
    }

    fun createIdentityStore(): IdentityStore {
        return RealmIdentityRepository()
    }

    fun createConfigStore(): PreferenceStore {
        return RealmPreferenceStore()
    }

    fun createLimitStore(): LimitStore {
        return RealmLimitRepository()
    }

    fun createOrderStore(): RecurringOrderService {
        return RealmRecurringOrderRepository()
    }

    fun createRateStore(): RateStore {
        return RealmRateRepository()
    }

    fun createSessionStore(): SessionStore {
        return SessionRepositoryImpl()
    }

    fun createTransactionStore(): TransactionStore {
        return RealmTransactionStore()
    }

    fun createHistoricalStore(): ChartCache {
        return RealmHistoricalRepository()
    }

    fun createStatsStore(): StatsLocalStore {
        return StatsRepositoryImpl()
    }

    /**
     * Only the second argument is read: accept(5, 1) deletes every SessionEntity row and blanks
     * the trusted-device config value, while accept(5, 0) does nothing.
     */
    fun createSessionListener(): PairCallback {
        return object : PairCallback {
            override fun accept(first: Int, second: Int)
            {
                if (second == 1)
                {
                    SessionEntity().deleteAll()
                    // Goes through a freshly created RealmPreferenceStore rather than one held by
                    // the factory.
                    createConfigStore().putString("session.trustedDeviceValue", "")
                }
            }
        }
    }

    /**
     * The parameter order differs from the constructor's, so identitiesEmailMax is passed second
     * when building RealmDataStore.
     */
    fun createDataStore(identityStore: IdentityStore,
                        limitStore: LimitStore,
                        sessionStore: SessionStore,
                        identitiesEmailMax: IntPreference): PortfolioCallback
    {
        return RealmDataStore(identityStore, identitiesEmailMax, limitStore, sessionStore)
    }

    fun createPortfolioStore(): CostBaseRepository {
        return RealmPortfolioRepository()
    }

    fun createIntradayStore(): RateCache {
        return IntradayRealmRepository()
    }

    fun createCollectionStore(): CollectionRepository {
        return CollectionRepositoryImpl()
    }

    /**
     * Allows some data to be automatically cached to the data store e.g. customers, balances etc
     */
    internal class RealmDataStore(private val identityStore: IdentityStore,
                                  private val identitiesEmailMax: IntPreference,
                                  private val limitStore: LimitStore,
                                  private val sessionStore: SessionStore) : PortfolioCallback
    {

        // A null list skips everything; a non-null list is first converted to AclEntity objects
        // before any Realm is opened.
        override fun onCustomers(list: List<Acl>?) = runIfSignedIn {

            list?.let { it.toAclEntities() }?.let {

                // Guards the call to it.first() below, which would throw on an empty list, and
                // avoids opening a Realm when there is nothing to write.
                if (it.size > 0) {
                    // Uses the realm configured for AclEntity, falling back to the default realm
                    (RealmConfigStore.fetchConfiguration(AclEntity::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction { realm ->
                        if (it.first().isAutoIncrementPK()) {
                            // Only the first entity is checked, so primary keys are initialised
                            // for the whole list only when that entity uses an auto-increment key.
                            it.initPk(realm)
                        }
                        // Entities with a primary key replace any stored row with the same key;
                        // those without one are inserted as new rows on every call.
                        it.forEach { aclEntity ->
                            if (aclEntity.hasPrimaryKey(realm)) {
                                realm.copyToRealmOrUpdate(aclEntity)
                            } else {
                                realm.copyToRealm(aclEntity)
                            }
                        }
                    }
                }

            }

        }

        // The list goes to the identity store and the count to the int preference, but only while
        // fully signed in.
        override fun onSummaries(list: List<EmailIdentity>?, count: Int?) = runIfSignedIn {
            list?.let { identityStore.saveCustomers(it) }
            // A null list or count keeps what was stored before; each is saved on its own.
            count?.let {
                identitiesEmailMax.setValue(count)
            }
        }

        // Not gated by sign-in, so it runs in any session state; onErrorCode(-2) stores true and
        // any other code, such as 500, stores false, overwriting the earlier value.
        override fun onErrorCode(code: Int) {
            BooleanPreference("global.maintenance_mode", code == -2).save()
        }

        // The customer is converted to its Realm entity and saved through the krealmextensions
        // save extension.
        override fun onCustomer(customer: Customer) = runIfSignedIn {
            customer.toEntity().save()
        }

        override fun onBalances(balances: List<Balance>) = runIfSignedIn {
            // Uses the default Realm, unlike onCustomers, which looks up the configuration
            // registered for its entity class.
            val realm = Realm.getDefaultInstance()
            // Delete and insert share one transaction, so the table is never left holding a mix of
            // old and new balances; an empty list leaves the table empty.
            realm.executeTransaction {
                realm.delete(BalanceEntity::class.java)
                realm.copyToRealm(balances.toEntities())
            }
            // Releases the instance obtained from getDefaultInstance above once the transaction
            // has run.
            realm.close()
        }

        // Identities are saved one call at a time; an empty list makes no calls.
        override fun onItems(identities: List<FacebookIdentity>) = runIfSignedIn {
            identities.forEach {
                identityStore.saveIdentity(it)
            }
        }

        // The whole list is handed to the limit store in one call.
        override fun onOrders(limits: List<Limit>) = runIfSignedIn {
            limitStore.saveLimits(limits)
        }

        override fun onBankAccounts(fiatAccounts: List<BankAccount>) = runIfSignedIn {
            val realm = Realm.getDefaultInstance()
            // Same replace-all pattern as onBalances: stored bank accounts are removed and the new
            // list is written in a single transaction.
            realm.executeTransaction {
                realm.delete(BankAccountEntity::class.java)
                realm.copyToRealm(fiatAccounts.toBankAccountEntities())
            }
            // Releases the instance obtained from getDefaultInstance above once the transaction
            // has run.
            realm.close()
        }

        private fun runIfSignedIn(runnable: () -> Unit)
        {
            // The session is read on every call, so after a sign-out later callbacks stop writing
            // without needing to rebuild this object.
            if (sessionStore.getSession().isFullySignedIn) {
                runnable.invoke()
            }

        }
    }
}
