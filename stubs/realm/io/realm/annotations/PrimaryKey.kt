// Stands in for io.realm.annotations.PrimaryKey of Realm Java (io.realm:realm-android-library), which needs a
// native library no desktop JVM has. Marks the field copyToRealmOrUpdate matches rows by.
package io.realm.annotations

/**
 * Kept at runtime so primaryKeyOf can find the first field of a class that carries it.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
