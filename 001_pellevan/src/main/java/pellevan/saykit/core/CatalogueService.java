/*
 * Method-less interface that carries no behaviour, only a type.
 */
package pellevan.saykit.core;

public interface CatalogueService {
}
