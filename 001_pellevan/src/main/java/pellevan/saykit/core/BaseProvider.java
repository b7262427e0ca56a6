/*
 * Base interface with no methods; ActivityProvider extends it.
 */
package pellevan.saykit.core;

public interface BaseProvider {

}
