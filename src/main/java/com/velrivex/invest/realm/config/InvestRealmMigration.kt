/*
 * Upgrades a stored Realm database one schema version at a time, from the version found on disk up
 * to the latest, through the dynamic schema API. It adds fields, creates classes, removes fields
 * and clears whole classes. The migrate method moves one counter forward: each block runs only
 * when the counter equals its own version, changes the schema, then raises the counter so the next
 * block matches. That makes every block from the stored version onward run once, in ascending
 * order. The private singleton functions are stateless row fillers passed to transform, which give
 * each existing object a starting value for a field just added. Later blocks depend on classes and
 * fields created by earlier ones, so the order of the blocks matters.
 */
package com.velrivex.invest.realm.config

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema

/**
 * Runs the migrations for the application Realm.
 */
class InvestRealmMigration: RealmMigration {

    /**
     * Used by step 44 to fill the new required baseCurrencyCode field with "USD" on every
     * CustomerEntity already stored; transform calls apply once per existing object.
     */
    private object BaseCurrencyCodeDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("baseCurrencyCode", "USD")
        }
    }

    /**
     * The four color fillers are used together by step 14 and each writes 0, so a currency row
     * that got the new required color fields would hold 0 in all four until it is replaced.
     */
    private object ColorsPrimaryDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("colorsPrimary", 0)
        }
    }

    private object ColorsSecondaryDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("colorsSecondary", 0)
        }
    }

    private object ColorsTertiaryDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("colorsTertiary", 0)
        }
    }

    /**
     * Used by step 45 so that every CustomerEntity stored before the upgrade gets country "US"
     * instead of an unset required value.
     */
    private object CountryDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("country", "US")
        }
    }

    private object ColorsShadowDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("colorsShadow", 0)
        }
    }

    /**
     * Used by step 34 to seed fiatCompleteDate from the same object's updatedAt; a transaction
     * stored with updatedAt 5000 comes out with fiatCompleteDate 5000. It relies on updatedAt,
     * which step 28 added, already being present.
     */
    private object FiatCompleteDateCopy : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            // The value is read untyped and written back as is, so the source and target fields
            // must hold compatible types; both are declared as long by the steps that add them.
            obj.set("fiatCompleteDate", obj.get<Any>("updatedAt"))
        }
    }

    /**
     * Used by step 2 to give each existing customer an empty last name, so the new required field
     * holds a value on old rows.
     */
    private object LastNameDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("lastName", "")
        }
    }

    /**
     * Used by step 1 to start every existing bank account with an empty nickname; that field is
     * not required, so this replaces null with an empty string.
     */
    private object NicknameDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("nickname", "")
        }
    }

    /**
     * The email and phone fillers are used together at step 4 and mark every existing customer as
     * unverified.
     */
    private object IsEmailVerifiedDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("isEmailVerified", false)
        }
    }

    private object IsPhoneVerifiedDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("isPhoneVerified", false)
        }
    }

    /**
     * The deposit and withdraw fillers run at step 5 and start every existing bank account with
     * both actions turned off.
     */
    private object CanDepositDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("canDeposit", false)
        }
    }

    private object CanWithdrawDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("canWithdraw", false)
        }
    }

    /**
     * The two funds availability fillers run at step 8 and write empty strings into the new
     * required fields on each stored bank account.
     */
    private object FundsAvailabilityDepositDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("fundsAvailabilityDeposit", "")
        }
    }

    private object FundsAvailabilityWithdrawalDefault : RealmObjectSchema.Function {
        override fun apply(obj: DynamicRealmObject) {
            obj.set("fundsAvailabilityWithdrawal", "")
        }
    }

    /**
     * Realm calls this when the stored schema version is lower than the configured one. Only
     * oldVersion decides where the walk starts; newVersion is never read, so the walk always
     * continues through the last block. For example, oldVersion 44 runs the blocks for 44 through
     * 54 in order, while oldVersion 0, or anything above 54, matches no block and changes nothing.
     */
    @Suppress("LongMethod")
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Added:
        // - BankAccountEntity.nickName
        var currentVersion = oldVersion

        // The schema handle is fetched once and shared by every step; changes made through it take
        // effect on the realm being migrated, so later steps see classes and fields created by
        // earlier ones.
        val schema = realm.schema

        // The lowest handled version is 1. A database reporting 0 skips this block and, because
        // the counter then never advances, every later block too.
        if (currentVersion == 1L) {
            // The safe-call chain skips both the field and its filler when BankAccountEntity is
            // absent, but the counter below still advances, so a missing class never stalls the
            // walk.
            schema.get("BankAccountEntity")?.addField("nickname", String::class.java)?.transform(NicknameDefault)
            currentVersion++
        }

        // Added:
        // - CustomerEntity.lastName
        if (currentVersion == 2L) {
            // REQUIRED makes the new string non-nullable, and the transform then writes an empty
            // string into it on each existing customer.
            schema.get("CustomerEntity")?.addField("lastName", String::class.java, FieldAttribute.REQUIRED)?.transform(LastNameDefault)
            currentVersion++
        }

        // Added:
        // - IntradayEntity
        if (currentVersion == 3L) {
            // The primary key is made nullable right after it is added, while the other string
            // fields here are required. percentChange24h is a primitive double, which is already
            // non-null, and it is set required as well.
            schema.create("IntradayEntity")
                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY).setRequired("id", false)
                    .addField("currencyCode", String::class.java, FieldAttribute.REQUIRED)
                    .addField("priceAmount", String::class.java, FieldAttribute.REQUIRED)
                    .addField("priceCurrency", String::class.java, FieldAttribute.REQUIRED)
                    .addField("dateString", String::class.java, FieldAttribute.REQUIRED)
                    .addField("timeframe", String::class.java, FieldAttribute.REQUIRED)
                    .addField("time", Long::class.javaPrimitiveType)
                    .addField("volume24hAmount", String::class.java)
                    .addField("volume24hCurrency", String::class.java)
                    .addField("supplyAmount", String::class.java)
                    .addField("supplyCurrency", String::class.java)
                    .addField("marketCapAmount", String::class.java)
                    .addField("marketCapCurrency", String::class.java)
                    .addField("percentChange24h", Double::class.javaPrimitiveType).setRequired("percentChange24h", true)
            // Step 7 and step 9 add more fields to this class, so they assume this creation has
            // happened.
            currentVersion++
        }

        // Added:
        // - IsEmailVerified
        // - IsPhoneVerified
        if (currentVersion == 4L) {
            // let scopes both additions to one lookup; if CustomerEntity is missing, neither field
            // is added but the version still moves on.
            schema.get("CustomerEntity")?.let {
                // javaPrimitiveType gives the primitive boolean class, so the field is
                // non-nullable even without REQUIRED; the filler then sets false explicitly.
                it.addField("isEmailVerified", Boolean::class.javaPrimitiveType).transform(IsEmailVerifiedDefault)
                it.addField("isPhoneVerified", Boolean::class.javaPrimitiveType).transform(IsPhoneVerifiedDefault)
            }
            currentVersion++
        }

        // Added:
        // - CanDeposit (bank account)
        // - CanWithdraw (bank account)
        if (currentVersion == 5L) {
            schema.get("BankAccountEntity")?.let {
                // These deposit and withdraw flags are distinct from the CurrencyEntity fields of
                // the same names added at step 13.
                it.addField("canDeposit", Boolean::class.javaPrimitiveType, FieldAttribute.REQUIRED).transform(CanDepositDefault)
                it.addField("canWithdraw", Boolean::class.javaPrimitiveType, FieldAttribute.REQUIRED).transform(CanWithdrawDefault)
            }
            currentVersion++
        }

        // Added:
        // - Balance24hEntity
        if (currentVersion == 6L) {
            // The table is keyed by currency code, and that key is left nullable, matching the
            // IntradayEntity pattern above.
            schema.create("Balance24hEntity")
                    .addField("currencyCode", String::class.java, FieldAttribute.PRIMARY_KEY).setRequired("currencyCode", false)
                    .addField("amount", String::class.java, FieldAttribute.REQUIRED)
            currentVersion++
        }

        // Added
        // - 24h high/low amounts
        if (currentVersion == 7L) {
            // The four high and low fields are nullable strings, so existing rows simply hold
            // null; each of the three classes is looked up on its own, so one missing class does
            // not block the others.
            schema.get("HistoricalEntity")?.let {
                it.addField("high24hAmount", String::class.java)
                it.addField("high24hCurrency", String::class.java)
                it.addField("low24hAmount", String::class.java)
                it.addField("low24hCurrency", String::class.java)
            }
            schema.get("RateEntity")?.let {
                it.addField("high24hAmount", String::class.java)
                it.addField("high24hCurrency", String::class.java)
                it.addField("low24hAmount", String::class.java)
                it.addField("low24hCurrency", String::class.java)
            }
            // IntradayEntity exists here only because step 3 created it.
            schema.get("IntradayEntity")?.let {
                it.addField("high24hAmount", String::class.java)
                it.addField("high24hCurrency", String::class.java)
                it.addField("low24hAmount", String::class.java)
                it.addField("low24hCurrency", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - Bank Account funds availability
        if (currentVersion == 8L) {
            schema.get("BankAccountEntity")?.let {
                // Both strings are required and are filled with empty strings on every existing
                // bank account.
                it.addField("fundsAvailabilityDeposit", String::class.java, FieldAttribute.REQUIRED).transform(FundsAvailabilityDepositDefault)
                it.addField("fundsAvailabilityWithdrawal", String::class.java, FieldAttribute.REQUIRED).transform(FundsAvailabilityWithdrawalDefault)
            }
            currentVersion++
        }

        // Added
        // - 24h opening amount for rate
        if (currentVersion == 9L) {
            schema.get("HistoricalEntity")?.let {
                it.addField("price24hAmount", String::class.java)
                it.addField("price24hCurrency", String::class.java)
            }
            schema.get("RateEntity")?.let {
                it.addField("price24hAmount", String::class.java)
                it.addField("price24hCurrency", String::class.java)
            }
            schema.get("IntradayEntity")?.let {
                it.addField("price24hAmount", String::class.java)
                it.addField("price24hCurrency", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - BooleanPreference
        if (currentVersion == 10L) {
            // Unlike the earlier created classes, this key is both primary and required, and value
            // is a primitive boolean, so it can never be null.
            schema.create("BooleanPreference")
                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("value", Boolean::class.javaPrimitiveType)
            currentVersion++
        }

        // Added
        // - CustomerEntity.createDate
        if (currentVersion == 11L) {
            schema.get("CustomerEntity")?.let {
                // A primitive long is non-nullable, and no transform runs, so older customers keep
                // whatever default Realm assigns to the new column.
                it.addField("createDate", Long::class.javaPrimitiveType)
            }
            currentVersion++
        }

        // Added
        // - FacebookIdentityEntity, if not already present
        if (currentVersion == 12L) {
            // Creation happens only when the class is absent, so a database that already has it
            // passes through with its existing fields untouched.
            if (schema.get("FacebookIdentityEntity") == null) {
                schema.create("FacebookIdentityEntity")
                        .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addField("smallUrl", String::class.java)
                        .addField("mediumUrl", String::class.java)
                        .addField("largeUrl", String::class.java)
            }
            currentVersion++
        }

        // Added dynamic availability booleans to CurrencyEntity
        if (currentVersion == 13L) {
            schema.get("CurrencyEntity")?.let {
                // Only canBuy is checked; the four flags are treated as a set that is either fully
                // present or fully absent.
                if (!it.hasField("canBuy")) {
                    it.addField("canBuy", Boolean::class.javaPrimitiveType)
                    it.addField("canSell", Boolean::class.javaPrimitiveType)
                    it.addField("canDeposit", Boolean::class.javaPrimitiveType)
                    it.addField("canWithdraw", Boolean::class.javaPrimitiveType)
                }
            }
            currentVersion++
        }

        // - currency colors
        if (currentVersion == 14L) {
            schema.get("CurrencyEntity")?.let {
                if (!it.hasField("colorsPrimary")) {
                    // In Kotlin, Int::class.java is the primitive int class, the same as
                    // javaPrimitiveType, so these color fields are non-nullable.
                    it.addField("colorsPrimary", Int::class.java, FieldAttribute.REQUIRED).transform(ColorsPrimaryDefault)
                    it.addField("colorsSecondary", Int::class.java, FieldAttribute.REQUIRED).transform(ColorsSecondaryDefault)
                    it.addField("colorsTertiary", Int::class.java, FieldAttribute.REQUIRED).transform(ColorsTertiaryDefault)
                    it.addField("colorsShadow", Int::class.java, FieldAttribute.REQUIRED).transform(ColorsShadowDefault)
                    // All CurrencyEntity objects are deleted right after the zero fillers run, so
                    // no currency row survives this step with placeholder colors. This happens
                    // only when the colors were missing.
                    realm.delete("CurrencyEntity")
                }
            }
            currentVersion++
        }

        // - Bank account type
        if (currentVersion == 15L) {
            schema.get("BankAccountEntity")?.let {
                // No filler follows this required string, so rows stored before this step are not
                // given a specific account type here.
                it.addField("fiatAccountType", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Added
        // - EmailIdentityEntity
        if (currentVersion == 16L) {
            // There is no existence check here, unlike the guarded creations at steps 12, 20 and
            // 21.
            schema.create("EmailIdentityEntity")
                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("email", String::class.java, FieldAttribute.REQUIRED)
                    .addField("isPrimary", Boolean::class.javaPrimitiveType)
                    .addField("isVerified", Boolean::class.javaPrimitiveType)
            currentVersion++
        }

        // Added
        // - CurrencyEntity description and links
        if (currentVersion == 17L) {
            schema.get("CurrencyEntity")?.let {
                // description is required and links is nullable; neither gets a filler.
                it.addField("description", String::class.java, FieldAttribute.REQUIRED)
                it.addField("links", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - BankAccountEntity requiresPlaidRelink
        if (currentVersion == 18L) {
            // A primitive boolean is used, so the flag is non-nullable on every bank account.
            schema.get("BankAccountEntity")?.let {
                it.addField("requiresPlaidRelink", Boolean::class.javaPrimitiveType)
            }
            currentVersion++
        }

        // Added
        // - CurrencyEntity icon, if not already present
        if (currentVersion == 19L) {
            // The icon is added only when it is not already there; step 30 later removes it again.
            schema.get("CurrencyEntity")?.let {
                if (!it.hasField("icon")) {
                    it.addField("icon", String::class.java, FieldAttribute.REQUIRED)
                }
            }
            currentVersion++
        }

        // Added
        // - int and double preferences
        if (currentVersion == 20L) {
            // This check uses contains rather than the get-returns-null test used at step 12; both
            // mean the class is not yet defined. Double::class.java is the primitive double, so
            // value is non-nullable.
            if (!schema.contains("DoublePreference")) {
                schema.create("DoublePreference")
                        .addField("id", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("value", Double::class.java)
            }
            if (!schema.contains("IntPreference")) {
                schema.create("IntPreference")
                        .addField("id", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("value", Int::class.java)
            }
            currentVersion++
        }

        // Added
        // - LimitEntity
        if (currentVersion == 21L) {
            // Each limit row is keyed by its action string, and every amount is stored as a pair
            // of required currency and unit strings.
            if (!schema.contains("LimitEntity")) {
                schema.create("LimitEntity")
                        .addField("action", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                        .addField("capCurrency", String::class.java, FieldAttribute.REQUIRED)
                        .addField("capUnits", String::class.java, FieldAttribute.REQUIRED)
                        .addField("usedCurrency", String::class.java, FieldAttribute.REQUIRED)
                        .addField("usedUnits", String::class.java, FieldAttribute.REQUIRED)
                        .addField("availableCurrency", String::class.java, FieldAttribute.REQUIRED)
                        .addField("availableUnits", String::class.java, FieldAttribute.REQUIRED)
                        .addField("minCurrency", String::class.java, FieldAttribute.REQUIRED)
                        .addField("minUnits", String::class.java, FieldAttribute.REQUIRED)
                        .addField("maxCurrency", String::class.java, FieldAttribute.REQUIRED)
                        .addField("maxUnits", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Added
        // - bank acct can verify tickle
        if (currentVersion == 22L) {
            // The tickle verification flag is a primitive boolean, so it cannot be null.
            schema.get("BankAccountEntity")?.let {
                it.addField("canVerifyTickle", Boolean::class.javaPrimitiveType)
            }
            currentVersion++
        }

        // Added
        // - colors real
        if (currentVersion == 23L) {
            // As with step 14, stored currencies are deleted only when the field was newly added
            // here; a database that already has colorsReal keeps its rows.
            schema.get("CurrencyEntity")?.let {
                if (!it.hasField("colorsReal")) {
                    it.addField("colorsReal", Int::class.java)
                    realm.delete("CurrencyEntity")
                }
            }
            currentVersion++
        }

        // Added
        // - BankAccountEntity.createDate
        if (currentVersion == 24L) {
            schema.get("BankAccountEntity")?.let {
                // Long::class.java is Kotlin's primitive long, so this date is non-nullable.
                it.addField("createDate", Long::class.java)
            }
            currentVersion++
        }

        // Added
        // - bank account verification attempts remaining
        if (currentVersion == 25L) {
            // Int::class.java maps to primitive int, so this counter is non-nullable on every bank
            // account.
            schema.get("BankAccountEntity")?.let {
                it.addField("verificationAttemptsRemaining", Int::class.java)
            }
            currentVersion++
        }

        // Added
        // - MarketsPreference
        if (currentVersion == 26L) {
            // Market preferences are keyed by code, and there is no existence check before
            // creation.
            schema.create("MarketsPreference")
                    .addField("code", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("position", Int::class.javaPrimitiveType)
                    .addField("isVisible", Boolean::class.javaPrimitiveType)
            currentVersion++
        }

        // Added
        // - info details to transactions
        if (currentVersion == 27L) {
            // infoDetails is a nullable string, so existing transactions hold null.
            schema.get("TransactionEntity")?.let {
                it.addField("infoDetails", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - transaction updatedAt
        if (currentVersion == 28L) {
            // This is the field that the filler at step 34 copies into fiatCompleteDate.
            schema.get("TransactionEntity")?.let {
                it.addField("updatedAt", Long::class.javaPrimitiveType)
            }
            currentVersion++
        }

        // Removed
        // - color locations from currencies
        if (currentVersion == 29L) {
            // These are the four color fields added at step 14; removing them loses their stored
            // values, and step 23's colorsReal stays in place.
            schema.get("CurrencyEntity")?.let {
                it.removeField("colorsPrimary")
                it.removeField("colorsSecondary")
                it.removeField("colorsTertiary")
                it.removeField("colorsShadow")
            }
            currentVersion++
        }

        // Replaced
        // - single currency icon with 10, 16, and 36 point variations
        if (currentVersion == 30L) {
            // The single icon is dropped, and the three sized icons are added as required strings
            // without any value copied from it.
            schema.get("CurrencyEntity")?.let {
                it.removeField("icon")
                it.addField("icon10", String::class.java, FieldAttribute.REQUIRED)
                it.addField("icon16", String::class.java, FieldAttribute.REQUIRED)
                it.addField("icon36", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Added
        // - CustomerEntity share link viewed flag
        if (currentVersion == 31L) {
            // A primitive boolean keeps the share link viewed flag non-nullable.
            schema.get("CustomerEntity")?.let {
                it.addField("flagShareLinkViewed", Boolean::class.javaPrimitiveType)
            }
            currentVersion++
        }

        // Added
        // - RecurringOrderEntity
        // - FrequencyEntity
        if (currentVersion == 32L) {
            // The frequency class has no primary key, and both day fields are primitive ints
            // marked required.
            schema.create("FrequencyEntity")
                .addField("dayOfWeek", Int::class.java).setRequired("dayOfWeek", true)
                .addField("dayOfMonth", Int::class.java).setRequired("dayOfMonth", true)

            // Each recurring order is keyed by id, and all of its scalar fields are required
            // strings.
            val owner = schema.create("RecurringOrderEntity")
                .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("fromAmount", String::class.java, FieldAttribute.REQUIRED)
                .addField("fromCurrency", String::class.java, FieldAttribute.REQUIRED)
                .addField("currencyType", String::class.java, FieldAttribute.REQUIRED)
                .addField("toPurchase",  String::class.java, FieldAttribute.REQUIRED)
                .addField("fiatAccountId", String::class.java, FieldAttribute.REQUIRED)
                .addField("status", String::class.java, FieldAttribute.REQUIRED)
                .addField("frequency", String::class.java, FieldAttribute.REQUIRED)
            // The lookup follows the creation a few lines up, so the non-null assertion holds
            // within this step.
            val frequency = schema.get("FrequencyEntity")!!
            // This links each recurring order to an ordered list of frequency objects; the linked
            // class must already exist, which is why it is created first.
            owner.addRealmListField("orderScheduleFrequencies", frequency)
            currentVersion++
        }

        // Added
        // - instant access approved field for bank account entity
        if (currentVersion == 33L) {
            schema.get("BankAccountEntity")?.let {
                // Boolean::class.java is the primitive boolean in Kotlin, so this flag is
                // non-nullable.
                it.addField("instantAccessApproved", Boolean::class.java)
            }
            currentVersion++
        }

        // Added
        // - fiatCompleteDate, copied from updatedAt
        if (currentVersion == 34L) {
            schema.get("TransactionEntity")?.let {
                // The copy from updatedAt runs over every stored transaction as soon as the field
                // exists.
                it.addField("fiatCompleteDate", Long::class.java)?.transform(FiatCompleteDateCopy)
            }
            currentVersion++
        }

        // Added
        // - firstOccurrence and nextOccurrence fields for RecurringOrderEntity
        if (currentVersion == 35L) {
            // This step relies on RecurringOrderEntity from step 32 and does nothing if that class
            // is absent.
            schema.get("RecurringOrderEntity")?.let {
                it.addField("firstOccurrence", Long::class.javaPrimitiveType)
                // nextOccurrence is a primitive long, and it is additionally marked non-nullable.
                it.addField("nextOccurrence", Long::class.javaPrimitiveType).setNullable("nextOccurrence", false)
            }
            currentVersion++
        }

        // Added
        // - recurring order id to TransactionEntity
        if (currentVersion == 36L) {
            schema.get("TransactionEntity")?.let {
                // A nullable string lets transactions that did not come from a recurring order
                // hold null.
                it.addField("recurringOrderId", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - featureRecurringBuyEnabled field for CustomerEntity
        if (currentVersion == 37L) {
            schema.get("CustomerEntity")?.let {
                // This is a primitive boolean, so the flag is never null.
                it.addField("featureRecurringBuyEnabled", Boolean::class.java)
            }
            currentVersion++
        }

        // Added
        // - 1d, 1w, 1m, 1y new price amounts to RateEntity
        if (currentVersion == 38L) {
            // The four periods each get an amount and a currency field, all nullable strings, so
            // existing rates hold null for all eight.
            schema.get("RateEntity")?.let {
                it.addField("price1dAmount", String::class.java)
                it.addField("price1dCurrency", String::class.java)
                it.addField("price1wAmount", String::class.java)
                it.addField("price1wCurrency", String::class.java)
                it.addField("price1mAmount", String::class.java)
                it.addField("price1mCurrency", String::class.java)
                it.addField("price1yAmount", String::class.java)
                it.addField("price1yCurrency", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - Collection entities
        if (currentVersion == 39L) {
            // Allocation objects have no primary key; they are held only through the list field
            // set up on CollectionEntity below.
            schema.create("AllocationEntity")
                .addField("percentage", String::class.java, FieldAttribute.REQUIRED)
                .addField("currency", String::class.java, FieldAttribute.REQUIRED)
            // The safe call wraps a freshly created schema, and let keeps the field setup and the
            // list link in one scope.
            schema.create("CollectionEntity")?.let {
                it.addField("key", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                it.addField("name", String::class.java, FieldAttribute.REQUIRED)
                it.addField("description", String::class.java, FieldAttribute.REQUIRED)
                it.addField("icon10", String::class.java, FieldAttribute.REQUIRED)
                it.addField("icon16", String::class.java, FieldAttribute.REQUIRED)
                it.addField("icon36", String::class.java, FieldAttribute.REQUIRED)
                it.addField("colorsReal", Int::class.java)
                it.addField("minimumCurrency", String::class.java, FieldAttribute.REQUIRED)
                it.addField("minimumAmount", String::class.java, FieldAttribute.REQUIRED)

                // This class was created a few lines above in the same step, so the non-null
                // assertion holds here.
                val allocation = schema.get("AllocationEntity")!!
                it.addRealmListField("allocations", allocation)
            }
            currentVersion++
        }

        // Added
        // - publishedAt date to CurrencyEntity
        if (currentVersion == 40L) {
            schema.get("CurrencyEntity")?.let {
                // publishedAt is a primitive long, and setRequired keeps it non-nullable.
                it.addField("publishedAt", Long::class.javaPrimitiveType)?.setRequired("publishedAt", true)
            }
            currentVersion++
        }

        // Added
        // - id for collections
        if (currentVersion == 41L) {
            // This step and the two after it depend on the CollectionEntity created at step 39.
            schema.get("CollectionEntity")?.let {
                // Unlike most ids here, this one is not a primary key and is explicitly nullable.
                it.addField("id", String::class.java)?.setNullable("id", true)
            }
            currentVersion++
        }

        // Added
        // - canBuy for collections
        if (currentVersion == 42L) {
            schema.get("CollectionEntity")?.let {
                it.addField("canBuy", Boolean::class.java)
            }
            currentVersion++
        }

        // Added
        // - publishedAt date to CollectionEntity
        if (currentVersion == 43L) {
            schema.get("CollectionEntity")?.let {
                // This mirrors step 40 on CurrencyEntity, giving collections a non-nullable
                // publishedAt.
                it.addField("publishedAt", Long::class.javaPrimitiveType)?.setRequired("publishedAt", true)
            }
            currentVersion++
        }

        // Added
        // - CustomerEntity base currency code, defaulting to USD
        if (currentVersion == 44L) {
            schema.get("CustomerEntity")?.let {
                // Every customer stored before this step receives "USD" as its base currency.
                it.addField("baseCurrencyCode", String::class.java, FieldAttribute.REQUIRED)?.transform(BaseCurrencyCodeDefault)
            }
            currentVersion++
        }

        // Added
        // - CustomerEntity country, defaulting to US
        if (currentVersion == 45L) {
            schema.get("CustomerEntity")?.let {
                // Every customer stored before this step receives "US" as its country.
                it.addField("country", String::class.java, FieldAttribute.REQUIRED)?.transform(CountryDefault)
            }
            currentVersion++
        }

        // Note
        // - wiping out Historical/Intraday data
        //
        // Added
        // - id field to rate entity
        if (currentVersion == 46L) {
            // The new id is a required string with no filler on existing rates.
            schema.get("RateEntity")?.let {
                it.addField("id", String::class.java, FieldAttribute.REQUIRED)
            }
            // All historical and intraday objects are removed whether or not RateEntity was found.
            realm.delete("HistoricalEntity")
            realm.delete("IntradayEntity")
            currentVersion++
        }

        // Added
        // - allCurrencies to CollectionEntity
        if (currentVersion == 47L) {
            schema.get("CollectionEntity")?.let {
                // allCurrencies is a nullable string on each collection.
                it.addField("allCurrencies", String::class.java)
            }
            currentVersion++
        }

        // Added
        // - other customer display name to TransactionEntity
        if (currentVersion == 48L) {
            schema.get("TransactionEntity")?.let {
                // The display name is nullable, so transactions without another customer hold
                // null.
                it.addField("otherCustomerDisplayName", String::class.java)
            }
            currentVersion++
        }

        // Note
        // - Adding activity method to a transaction.
        if (currentVersion == 49L) {
            schema.get("TransactionEntity")?.let {
                // This required string gets no filler, so older transactions do not get a method
                // value here.
                it.addField("activityMethod", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Note
        // - Adding display code to currency
        if (currentVersion == 50L) {
            schema.get("CurrencyEntity")?.let {
                // displayCode is required on every currency but is not filled from any existing
                // field.
                it.addField("displayCode", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Note
        // - Adding AccountID to customer
        if (currentVersion == 51L) {
            schema.get("CustomerEntity")?.let {
                // accountId is required on customers and is not filled by this step.
                it.addField("accountId", String::class.java, FieldAttribute.REQUIRED)
            }
            currentVersion++
        }

        // Note
        //  - Wiping out cached historical and intraday data sets
        if (currentVersion == 52L) {
            // This step only clears the cached historical and intraday objects and changes no
            // schema.
            realm.delete("HistoricalEntity")
            realm.delete("IntradayEntity")
            currentVersion++
        }

        // Note
        //  - Adding send address description to a transaction
        if (currentVersion == 53L) {
            schema.get("TransactionEntity")?.let {
                // This required string is added without a filler, so stored transactions do not
                // get a specific description here.
                it.addField("sendAddressDescription", String::class.java, FieldAttribute.REQUIRED)
            }

            currentVersion++
        }

        // Note
        //  - Wiping out stored transactions
        if (currentVersion == 54L) {
            // All stored transactions are deleted. This is the only step that does not advance the
            // counter, so a block for version 55 placed after it would not run for a database
            // arriving at 54.
            realm.delete("TransactionEntity")
        }
    }
}
