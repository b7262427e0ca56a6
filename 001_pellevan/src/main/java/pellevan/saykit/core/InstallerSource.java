/*
 * Interface with no methods; InstallerInfo implements it.
 */
package pellevan.saykit.core;

public interface InstallerSource {
}
