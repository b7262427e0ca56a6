/*
 * Gives access to the app instance id holder and a Placeholder2.
 */
package pellevan.saykit.core;

public interface AppIdentityProvider {

    public Placeholder2 getPlaceholder2();

    public AppInstanceIdHolder getAppInstanceIdHolder();
}
