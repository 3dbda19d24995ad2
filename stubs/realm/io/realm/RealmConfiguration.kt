// Stands in for io.realm.RealmConfiguration of Realm Java (io.realm:realm-android-library), which needs a native
// library no desktop JVM has. The name selects the in-memory store; the key must be 64 bytes, as Realm's.
package io.realm

/**
 * Each builder setter checks its input as it takes it, and the key is copied in, so later changes
 * to the caller's array do not reach the configuration.
 */
class RealmConfiguration private constructor(
        internal val realmFileName: String,
        internal val schemaVersion: Long,
        internal val migration: RealmMigration?,
        internal val encryptionKey: ByteArray?
) {
    class Builder {
        private var fileName = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null
        private var key: ByteArray? = null

        init {
            Realm.checkInitialized()
        }

        fun name(filename: String): Builder = apply {
            require(filename.isNotEmpty()) { "A non-empty filename must be provided" }
            fileName = filename
        }

        fun schemaVersion(schemaVersion: Long): Builder = apply {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            this.schemaVersion = schemaVersion
        }

        fun migration(migration: RealmMigration): Builder = apply { this.migration = migration }

        fun encryptionKey(key: ByteArray?): Builder = apply {
            requireNotNull(key) { "A non-null key must be provided" }
            require(key.size == KEY_LENGTH) { "The provided key must be $KEY_LENGTH bytes. Yours was: ${key.size}" }
            this.key = key.copyOf()
        }

        fun build(): RealmConfiguration = RealmConfiguration(fileName, schemaVersion, migration, key)
    }

    companion object {
        const val KEY_LENGTH = 64
    }
}
