/*
 * Exposes the MetaDataProvider through a single getter.
 */
package pellevan.saykit.core;

public interface VersionAccess {
   MetaDataProvider getMetaDataProvider();
}
