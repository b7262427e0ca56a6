/*
 * Turns a nullable Boolean into a plain one, with null becoming false.
 */
package pellevan.saykit.core

class BooleanTrueLambda {

    suspend operator fun invoke(value: Boolean?): Boolean = value ?: false
}
