/*
 * Describes something with a name and an integer type, read through two getters.
 */
package pellevan.saykit.core;

public interface NamedTypeInfo {
   String getName();

   int getType();
}
