/*
 * Stores preferences with both keys and values encrypted under one AES master key, and keeps that
 * master key in the same file wrapped with the RSA public key of the supplied pair. Reads encrypt
 * the requested key, look up the stored Base64 string, then decrypt and deserialize the value.
 * Writes are staged in an EncryptedEditor and are only serialized, encrypted and handed to a plain
 * editor on commit or apply. The master key is unwrapped or generated lazily on first use and
 * cached in masterKey, so every encrypt and decrypt call goes through getMasterKey. Listeners are
 * wrapped so that they see plaintext keys.
 */
package com.velrivex.invest.crypto

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import java.io.Serializable
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Hybrid encrypted SharedPreferences implementation.
 * Uses AES for data encryption and RSA for secure key storage.
 */
class EncryptedSharedPreferences(
    context: Context,
    prefName: String,
    private val rsaKeyPair: KeyPair
) : SharedPreferences {

    /**
     * Backing store: each entry maps a Base64 encrypted key to a Base64 encrypted serialized
     * value, plus the wrapped master key under "master-key".
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    /**
     * Maps each caller's listener to its wrapper, so that unregistering can find the wrapper that
     * was actually registered on preferences.
     */
    private val listenerMap: MutableMap<SharedPreferences.OnSharedPreferenceChangeListener?, SharedPreferences.OnSharedPreferenceChangeListener?> =
        HashMap<SharedPreferences.OnSharedPreferenceChangeListener?, SharedPreferences.OnSharedPreferenceChangeListener?>()

    /**
     * Cached AES key; null until first use, and reset to null by an editor clear so that the next
     * use reloads it.
     */
    private var masterKey: SecretKey? = null

    /**
     * Any GeneralSecurityException from loading or generating the key is rethrown unchecked, so
     * callers that catch Exception see it as an ordinary failure.
     */
    private fun getMasterKey(): SecretKey? {
        if (masterKey == null) {
            try {
                masterKey = loadMasterKey(rsaKeyPair)
            } catch (e: GeneralSecurityException) {
                throw RuntimeException("Couldn't initialize crypto", e)
            }
        }

        return masterKey
    }

    override fun getAll(): MutableMap<String?, Any?>? {
        val encrypted = preferences.all

        val decrypted = HashMap<String?, Any?>(encrypted.size)
        // Any entry whose key or value fails to decrypt or deserialize is skipped silently rather
        // than failing the whole map.
        for (storedKey in encrypted.keys) {
            try {
                // The stored master key is not a preference entry
                if ("master-key" == storedKey) {
                    continue
                }

                // The stored key is decrypted to plaintext, then readEncryptedBytes encrypts it
                // again to find the value, so this depends on encryptKey producing the same string
                // as the stored one.
                val key = decryptKey(storedKey)
                val valueBytes = readEncryptedBytes(key)
                if (valueBytes == null) {
                    // Encrypted value was null
                    continue
                }

                val value = SerializationUtils.deserialize(valueBytes)

                decrypted.put(key, value)
            } catch (ignore: Exception) {
            }
        }

        return decrypted
    }

    override fun edit(): SharedPreferences.Editor {
        return createEditor()
    }

    override fun getString(key: String, defValue: String?): String? {
        try {
            // A missing or empty entry returns defValue. Decryption, deserialization or cast
            // failures also fall back to defValue through the catch.
            val valueBytes = readEncryptedBytes(key) ?: return defValue
            return SerializationUtils.deserialize(valueBytes) as String?
        } catch (e: Exception) {
            return defValue
        }
    }

    override fun getStringSet(key: String, defValues: MutableSet<String?>?): MutableSet<String?>? {
        try {
            val valueBytes = readEncryptedBytes(key) ?: return defValues
            // The cast is unchecked, so a set holding non-String elements is returned as is.
            return SerializationUtils.deserialize(valueBytes) as MutableSet<String?>?
        } catch (e: Exception) {
            return defValues
        }
    }

    override fun getInt(key: String, defValue: Int): Int {
        try {
            val valueBytes = readEncryptedBytes(key)
            if (valueBytes != null) {
                val result = SerializationUtils.deserialize(valueBytes)
                // Casting to Number lets any numeric type be read. For example, a value stored
                // with putLong(k, 5L) comes back from getInt as 5, and a stored 3.9f comes back as
                // 3.
                return (result as Number).toInt()
            } else {
                return defValue
            }
        } catch (e: Exception) {
            return defValue
        }
    }

    override fun getLong(key: String, defValue: Long): Long {
        try {
            val valueBytes = readEncryptedBytes(key)
            if (valueBytes != null) {
                val result = SerializationUtils.deserialize(valueBytes)
                return (result as Number).toLong()
            } else {
                return defValue
            }
        } catch (e: Exception) {
            return defValue
        }
    }

    override fun getFloat(key: String, defValue: Float): Float {
        try {
            val valueBytes = readEncryptedBytes(key)
            if (valueBytes != null) {
                val result = SerializationUtils.deserialize(valueBytes)
                return (result as Number).toFloat()
            } else {
                return defValue
            }
        } catch (e: Exception) {
            return defValue
        }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        try {
            val valueBytes = readEncryptedBytes(key)
            if (valueBytes != null) {
                val result = SerializationUtils.deserialize(valueBytes)
                // A stored non-Boolean value fails this cast and yields defValue.
                return result as Boolean
            } else {
                return defValue
            }
        } catch (e: Exception) {
            return defValue
        }
    }

    /**
     * Encrypts the plaintext key to find the entry, then Base64-decodes and decrypts the value.
     * Returns null when the entry is absent or empty.
     */
    @Throws(GeneralSecurityException::class)
    fun readEncryptedBytes(key: String?): ByteArray? {
        val encryptedKey = encryptKey(key)
        val encryptedValue = preferences.getString(encryptedKey, null)
        var valueBytes: ByteArray? = null

        if (!TextUtils.isEmpty(encryptedValue)) {
            valueBytes = decrypt(decodeBase64(encryptedValue))
        }
        return valueBytes
    }

    override fun contains(key: String): Boolean {
        try {
            // Only the encrypted key is checked. The value is never decrypted, so an entry whose
            // value can't be read still counts as present.
            return preferences.contains(encryptKey(key))
        } catch (e: Exception) {
            return false
        }
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // The wrapper translates the encrypted key it receives back to plaintext and passes this
        // wrapper object, not the raw store, as the source.
        val wrapped: SharedPreferences.OnSharedPreferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                try {
                    // Changes of the stored master key are not reported
                    if ("master-key" != key) {
                        // A null key makes this throw. The catch swallows it, so such a change is
                        // not reported.
                        val decryptedKey = decryptKey(key!!)
                        listener.onSharedPreferenceChanged(this@EncryptedSharedPreferences, decryptedKey)
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Registering the same listener twice replaces its map entry, leaving only the newest
        // wrapper reachable for unregistering.
        listenerMap.put(listener, wrapped)

        preferences.registerOnSharedPreferenceChangeListener(wrapped)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        val wrapped = listenerMap.remove(listener)

        preferences.unregisterOnSharedPreferenceChangeListener(wrapped)
    }

    @Throws(GeneralSecurityException::class)
    fun encrypt(rawBytes: ByteArray): ByteArray {
        // Each call creates a new Cipher under the cached master key. No IV is passed.
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, getMasterKey())
        val encrypted = cipher.doFinal(rawBytes)
        return encrypted
    }

    @Throws(GeneralSecurityException::class)
    fun encryptKey(key: String?): String? {
        // A null key throws a NullPointerException here.
        val keyBytes = key!!.toByteArray(Charset.forName("UTF-8"))
        val encryptedBytes = encrypt(keyBytes)

        // NO_WRAP keeps the result on one line, so it can serve as a preference key.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    @Throws(GeneralSecurityException::class)
    fun decrypt(encryptedBytes: ByteArray): ByteArray? {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, getMasterKey())

        return cipher.doFinal(encryptedBytes)
    }

    @Throws(GeneralSecurityException::class)
    fun decryptKey(encryptedKey: String): String? {
        // Reverses encryptKey: Base64-decode, then AES-decrypt, then read the bytes as UTF-8.
        val encryptedBytes = Base64.decode(encryptedKey, Base64.NO_WRAP)
        val decryptedBytes = decrypt(encryptedBytes)!!

        return String(decryptedBytes, Charset.forName("UTF-8"))
    }

    @Throws(GeneralSecurityException::class)
    fun loadMasterKey(rsaPair: KeyPair): SecretKey {
        // Looks for a previously wrapped key. When it is missing or can't be unwrapped, a new one
        // is generated.
        val encryptedMasterKey = preferences.getString(MASTER_KEY, null)

        if (encryptedMasterKey != null) {
            try {
                val encryptedKey = decodeBase64(encryptedMasterKey)

                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.UNWRAP_MODE, rsaPair.private)

                // Only the RSA private key can unwrap what generateMasterKey wrapped with the
                // public key.
                val unwrapped = cipher.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY) as SecretKey

                return unwrapped
            } catch (ignore: Exception) {
                // Let it generate a new one
            }
        }

        // Reached when no key is stored or unwrapping failed for any reason.
        return generateMasterKey(rsaPair.public)
    }

    @Throws(GeneralSecurityException::class)
    fun generateMasterKey(publicKey: PublicKey): SecretKey {
        // Generate AES Key
        val keyGenerator = KeyGenerator.getInstance("AES")
        // 256-bit AES key, so the wrapped form fits well inside one RSA PKCS#1 block.
        keyGenerator.init(256)
        val secretKey = keyGenerator.generateKey()

        // Encrypt with RSA
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.WRAP_MODE, publicKey)
        // The wrapped key is as long as the RSA modulus. For a 2048-bit key pair that is 256
        // bytes, which is 344 Base64 characters.
        val encryptedKey = cipher.wrap(secretKey)

        // Save
        preferences.edit().clear().apply()
        // The clear before this put drops every existing entry, since those were encrypted under a
        // key that is being replaced.
        preferences.edit().putString(MASTER_KEY, encodeBase64(encryptedKey)).apply()

        return secretKey
    }

    /**
     * Buffers changes in its own maps and only turns them into encrypted entries on the underlying
     * editor during commit or apply.
     */
    inner class EncryptedEditor() : SharedPreferences.Editor {
        /**
         * Plain editor on the backing store that receives the encrypted entries.
         */
        @SuppressLint("CommitPrefEdits")
        private val delegate: SharedPreferences.Editor = this@EncryptedSharedPreferences.getPreferences().edit()

        /**
         * Set by clear and consumed by the next applyPending.
         */
        private var clearRequested = false

        /**
         * Plaintext key to value, with the latest put for a key winning. Values are serialized
         * only at commit time.
         */
        private val pendingValues = HashMap<String?, Serializable?>()
        /**
         * Plaintext keys to remove. They are encrypted at commit time.
         */
        private val pendingRemovals = ArrayList<String?>()

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            return putSecureString(key, value)
        }

        override fun putStringSet(key: String, values: MutableSet<String?>?): SharedPreferences.Editor? {
            return putSecureStringSet(key, values)
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor? {
            return putSecureInt(key, value)
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor? {
            return putSecureLong(key, value)
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor? {
            return putSecureFloat(key, value)
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor? {
            return putSecureBoolean(key, value)
        }

        fun putSecureString(key: String, value: String?): EncryptedSharedPreferences.EncryptedEditor {
            pendingValues.put(key, value)
            return this
        }

        fun putSecureStringSet(key: String, values: MutableSet<String?>?): EncryptedSharedPreferences.EncryptedEditor {
            // Copies the caller's set into a HashSet, which is Serializable, so later changes to
            // the caller's set don't affect the pending value. A null set throws here.
            val copy: MutableSet<String?>? = HashSet<String?>(values!!)

            pendingValues.put(key, copy as Serializable?)
            return this
        }

        fun putSecureInt(key: String, value: Int): EncryptedSharedPreferences.EncryptedEditor {
            pendingValues.put(key, value)
            return this
        }

        fun putSecureLong(key: String, value: Long): EncryptedSharedPreferences.EncryptedEditor {
            pendingValues.put(key, value)
            return this
        }

        fun putSecureFloat(key: String, value: Float): EncryptedSharedPreferences.EncryptedEditor {
            pendingValues.put(key, value)
            return this
        }

        fun putSecureBoolean(key: String, value: Boolean): EncryptedSharedPreferences.EncryptedEditor {
            pendingValues.put(key, value)
            return this
        }

        /**
         * Serializes and encrypts one value and stages it on delegate under the encrypted key.
         */
        @Throws(GeneralSecurityException::class)
        fun putSecureValue(key: String?, value: Serializable?): EncryptedSharedPreferences.EncryptedEditor {
            val encryptedKey = encryptKey(key)
            // An empty encrypted key means nothing is staged.
            if (!TextUtils.isEmpty(encryptedKey)) {
                val serializeValue = SerializationUtils.serialize(value)

                val encryptedValue = encrypt(serializeValue)
                val encodedValue: String? = encodeBase64(encryptedValue)

                delegate.putString(encryptedKey, encodedValue)
            }

            return this
        }

        override fun remove(key: String): SharedPreferences.Editor? {
            return removeSecure(key)
        }

        fun removeSecure(key: String): EncryptedSharedPreferences.EncryptedEditor {
            pendingRemovals.add(key)

            return this
        }

        override fun clear(): SharedPreferences.Editor? {
            return clearAll()
        }

        fun clearAll(): EncryptedSharedPreferences.EncryptedEditor {
            clearRequested = true
            return this
        }

        /**
         * Pending changes are converted first, so delegate.commit writes them in the same batch.
         */
        override fun commit(): Boolean {
            applyPending()
            return delegate.commit()
        }

        override fun apply() {
            applyPending()
            delegate.apply()
        }

        private fun applyPending() {
            // The clear is staged before the removals and puts, matching SharedPreferences, where
            // a clear in an editor is applied before that editor's other changes.
            if (clearRequested) {
                delegate.clear()

                // Clear the master key
                masterKey = null

                clearRequested = false
            }

            // A removal whose key can't be encrypted is skipped silently.
            for (pendingRemoval in pendingRemovals) {
                try {
                    delegate.remove(encryptKey(pendingRemoval))
                } catch (ignore: Exception) {
                }
            }

            // A value that fails to serialize or encrypt is dropped silently, while the other
            // entries are still staged.
            for (entry in pendingValues.entries) {
                try {
                    putSecureValue(entry.key, entry.value)
                } catch (ignore: Exception) {
                }
            }

            // Clearing the staged values keeps a second commit from the same editor from staging
            // them again.
            pendingValues.clear()
        }
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

    fun createEditor(): EncryptedSharedPreferences.EncryptedEditor {
        return EncryptedEditor()
    }

    companion object {
        /**
         * Plaintext preference key under which the RSA-wrapped master key is stored. getAll and
         * the listener wrapper skip it.
         */
        private val MASTER_KEY = "master-key"

        /**
         * Shared by value and master-key encoding. NO_WRAP keeps each result on a single line.
         */
        fun encodeBase64(bytes: ByteArray): String {
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }

        private fun decodeBase64(str: String?): ByteArray {
            return Base64.decode(str, Base64.NO_WRAP)
        }
    }
}
