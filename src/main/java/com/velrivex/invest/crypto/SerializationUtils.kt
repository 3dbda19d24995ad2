/*
 * Writes one object graph with ObjectOutputStream into a byte array and reads it back with
 * ObjectInputStream; use closes both streams, and a null value round-trips as null.
 */
package com.velrivex.invest.crypto

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Turns a stored value into bytes and back with Java serialization.
 */
object SerializationUtils {

    fun serialize(value: Serializable?): ByteArray {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return bytes.toByteArray()
    }

    fun deserialize(bytes: ByteArray): Any? =
            ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
}
