/*
 * Implements IdentityStore on the default Realm, keeping one Facebook identity and a list of email
 * identities and exposing both as Flowables. Each save runs a single transaction that deletes
 * every existing row of that type and then inserts, so a save replaces the stored data rather than
 * merging into it. Reads use krealmextensions query flowables, wrapped in PerformanceTracing, and
 * are mapped back to domain types by the extension functions at the bottom.
 */
package com.velrivex.invest.realm.identity

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.Avatar
import com.velrivex.invest.domain.identity.FacebookIdentity
import com.velrivex.invest.domain.identity.service.IdentityStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import io.reactivex.Flowable
import io.realm.Realm

class RealmIdentityRepository : IdentityStore {

  companion object {}

  override fun saveIdentity(identity: FacebookIdentity) {
    val realm = Realm.getDefaultInstance()
    // Delete and insert share one transaction, so observers see either the old rows or the new
    // ones, not an empty table in between.
    realm.executeTransaction {
      it.delete(FacebookIdentityEntity::class.java)
      it.copyToRealm(identity.toEntity())
    }
    realm.close()
  }

  override fun observeIdentities(): Flowable<Optional<FacebookIdentity>> {
    return FacebookIdentityEntity().queryAllAsFlowable()
      .compose(PerformanceTracing.trace("realm_identity", "facebook_identity", RealmOperation.QUERY))
      .map {
        // Only the first row is used, because saveIdentity leaves at most one; an empty table
        // yields an empty Optional.
        val entity = it.firstOrNull()
        Optional(entity?.toFacebookIdentity())
      }
  }

  override fun observeCustomers(): Flowable<List<EmailIdentity>> {
    return EmailIdentityEntity().queryAllAsFlowable()
      .compose(PerformanceTracing.trace("realm_identity", "list_email_identity", RealmOperation.QUERY))
      .map { it.toEmailIdentities() }
  }

  /**
   * Emits only while a row with this id exists; when it is missing, the stream stays silent
   * instead of emitting an error.
   */
  override fun observeCustomer(emailId: String): Flowable<EmailIdentity> {
    return EmailIdentityEntity()
      .queryAsFlowable { equalTo("id", emailId) }
      .compose(PerformanceTracing.trace("realm_identity", "email_identity", RealmOperation.QUERY))
      .filter { it.isNotEmpty() }
      .map { it.first().toEmailIdentity() }
  }

  override fun saveCustomers(identities: List<EmailIdentity>) {
    val realm = Realm.getDefaultInstance()
    realm.executeTransaction {
      it.delete(EmailIdentityEntity::class.java)
      it.copyToRealm(identities.toEntities())
    }
    realm.close()
  }

  override fun clear() {
    FacebookIdentityEntity().deleteAll()
    EmailIdentityEntity().deleteAll()
  }

  /**
   * The avatar reuses the identity id, and the stored URLs are passed through unchanged, including
   * nulls.
   */
  fun FacebookIdentityEntity.toFacebookIdentity() = FacebookIdentity(
    id = id,
    avatar = Avatar(
      id,
      smallUrl,
      mediumUrl,
      largeUrl
    )
  )

  fun FacebookIdentity.toEntity(): FacebookIdentityEntity {
    val entity = FacebookIdentityEntity()
    entity.id = id
    // Avatar URLs are only stored when the identity has an avatar
    avatar?.let {
      entity.smallUrl = it.smallUri.toString()
      entity.mediumUrl = it.mediumUri.toString()
      entity.largeUrl = it.largeUri.toString()
    }
    return entity
  }

}
