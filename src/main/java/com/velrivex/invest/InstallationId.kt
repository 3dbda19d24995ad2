/*
 * Returns a random UUID string identifying this app installation. The first call writes it to an
 * app-private file, and later calls read that file once and keep the value in memory. Calls are
 * serialized, so two concurrent first calls cannot both write.
 */
package com.velrivex.invest

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.UUID

object InstallationId {
    private var cachedId: String? = null

    @Synchronized
    fun getInstallationId(context: Context): String {
        if (cachedId == null) {
            val installation = File(context.filesDir, "INSTALLATION")
            try {
                if (!installation.exists()) writeId(installation)
                cachedId = readId(installation)
            } catch (e: Exception) {
                // On failure, cachedId stays null, so the next call tries again.
                throw RuntimeException(e)
            }
        }
        return cachedId!!
    }

    private fun readId(installation: File): String {
        val f = RandomAccessFile(installation, "r")
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()
        return String(bytes)
    }

    private fun writeId(installation: File) {
        val out = FileOutputStream(installation)
        val id = UUID.randomUUID().toString()
        out.write(id.toByteArray())
        out.close()
    }
}
