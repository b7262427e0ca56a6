/*
 * Builds mutable property references from class, name, JVM signature and flags through the
 * stdlib's Reflection factory; the file suppresses the return-type mismatch.
 */
@file:Suppress("RETURN_TYPE_MISMATCH")

package pellevan.saykit.core

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

internal object ReflectionProperties {

   @JvmStatic
   fun createMutableProperty(
       cls: Class<*>,
       name: String,
       signature: String,
       version: Int
   ): KMutableProperty1<Any, Any?> =
       Reflection.mutableProperty1(MutablePropertyReference1Impl(cls, name, signature, version))

}
