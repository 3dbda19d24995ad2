/*
 * Stores recurring orders in Realm for RecurringOrderService, returning each write as a
 * Completable and reads as a Flowable. Every write is a Callable task passed to
 * Completable.fromCallable, so the database is touched only when the Completable is subscribed,
 * and any exception thrown becomes an error signal. A read builds a query object that filters the
 * entities, then maps each emitted entity list to domain orders through the mappers. Deleting one
 * order, deleting several orders and saving one order are also wrapped with traceCompletable,
 * tagged with the store name and the operation.
 */
package com.velrivex.invest.realm.orders

import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.order.service.RecurringOrderService
import com.velrivex.invest.realm.RealmOperation
import com.velrivex.invest.realm.orders.model.RecurringOrderEntity
import com.velrivex.invest.realm.traceCompletable
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import io.reactivex.Completable
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmQuery
import java.util.concurrent.Callable

class RealmRecurringOrderRepository : RecurringOrderService {

    companion object

    class DeleteAllOrdersTask : Callable<Unit> {
        override fun call() = deleteAll()

        private fun deleteAll() {
            RecurringOrderEntity().deleteAll()
        }
    }

    class DeleteOrdersByIdsTask(private val ids: List<String>) : Callable<Unit> {
        override fun call() = deleteByIds()

        private fun deleteByIds() {
            RecurringOrderEntity().delete {
                `in`("id", ids.toTypedArray())
            }
        }
    }

    class DeleteOrderByIdTask(private val id: String) : Callable<Unit> {
        override fun call() = deleteById()

        private fun deleteById() {
            RecurringOrderEntity().delete {
                equalTo("id", id)
            }
        }
    }

    class SaveOrdersTask(private val orders: List<RecurringOrder>) : Callable<Unit> {
        override fun call() = saveAll()

        private fun saveAll() {
            val entities = orders.map { it.toEntity() }
            // The empty list is skipped because the transaction reads entities.first(), which
            // would throw on an empty list.
            if (entities.size > 0) {
                // Uses the realm configured for the entity class, or the default one
                val realm = RealmConfigStore.fetchConfiguration(RecurringOrderEntity::class.java)?.realm()
                    ?: Realm.getDefaultInstance()
                realm.transaction(SaveOrdersTransaction(entities)::saveInTransaction)
            }
        }

        private class SaveOrdersTransaction(private val entities: List<RecurringOrderEntity>) {
            fun saveInTransaction(realm: Realm) {
                // Checking only the first entity is enough because every element is a
                // RecurringOrderEntity, and when its key auto-increments, initPk assigns keys
                // before any copy.
                if (entities.first().isAutoIncrementPK()) {
                    entities.initPk(realm)
                }

                entities.forEach {
                    // Entities with a primary key are upserted, so saving an order whose id is
                    // already stored replaces that row instead of failing, while entities without
                    // a key are inserted as new rows.
                    if (it.hasPrimaryKey(realm)) {
                        realm.copyToRealmOrUpdate(it)
                    } else {
                        realm.copyToRealm(it)
                    }
                }
            }
        }
    }

    class SaveOrderTask(private val order: RecurringOrder) : Callable<Unit> {
        override fun call() = save()

        private fun save() {
            order.toEntity().save()
        }
    }

    override fun cancelRecurringOrder(id: String): Completable {
        // The delete runs only on subscription, and tracing is tagged with the store name, the id
        // key and the DELETE operation.
        return Completable.fromCallable(DeleteOrderByIdTask(id))
            .compose(
                traceCompletable("realm_order_store", "recurring_order_id", RealmOperation.DELETE)
            )

    }

    override fun cancelRecurringOrders(ids: List<String>): Completable {
        return Completable.fromCallable(DeleteOrdersByIdsTask(ids))
            .compose(
                traceCompletable("realm_order_store", "recurring_order_id", RealmOperation.DELETE)
            )
    }

    override fun fetchRecurringOrders(
        toPurchase: String?,
        activeOnly: Boolean
    ): Flowable<List<RecurringOrder>> = RecurringOrderEntity()
        .queryAsFlowable(
            query = RecurringOrderQuery(toPurchase, activeOnly)
        )
        .map(OrderListMapper::toDomainOrders)

    override fun saveRecurringOrders(orders: List<RecurringOrder>): Completable =
        Completable.fromCallable(
            SaveOrdersTask(orders)
        )

    override fun clearRecurringOrders(): Completable = Completable.fromCallable(
        DeleteAllOrdersTask()
    )

    override fun saveRecurringOrder(order: RecurringOrder): Completable {
        return Completable.fromCallable(SaveOrderTask(order))
            .compose(
                traceCompletable("realm_order_store", "recurring_order", RealmOperation.SAVE)
            )
    }

    private object OrderListMapper {
        fun toDomainOrders(list: List<RecurringOrderEntity>): List<RecurringOrder> =
            list.toRecurringOrders()
    }

    private class RecurringOrderQuery(
        private val toPurchase: String?,
        private val activeOnly: Boolean
    ) : (RealmQuery<RecurringOrderEntity>) -> Unit {
        override fun invoke(query: RealmQuery<RecurringOrderEntity>) = buildQuery(query)

        private fun buildQuery(query: RealmQuery<RecurringOrderEntity>) {
            // Inactive orders are always excluded, and each later condition is combined with this
            // one. With toPurchase null and activeOnly false, the result is every order whose
            // status is not inactive.
            query.notEqualTo(RecurringOrderEntity::status.name, "inactive")
            if (toPurchase != null) {
                query.equalTo(RecurringOrderEntity::toPurchase.name, toPurchase)
            }
            // This further narrows the result to orders with status active. Field names here are
            // taken from the entity's property references.
            if (activeOnly) {
                query.equalTo(
                    RecurringOrderEntity::status.name,
                    "active"
                )
            }
        }
    }
}
