/*
 * Forwards context lookups to a root container and offers static hooks that install event and
 * shown callbacks on the CatalogueManager singleton, so registering a callback needs no registry
 * instance.
 */
package pellevan.saykit.core;

import android.content.Context;

import pellevan.shared.platform.CatalogueManager;

public final class CallbackRegistry implements CallbackRegistryDependencies {

    public final CallbackRegistryDependencies delegate;

    /**
     * RootComponents must implement CallbackRegistryDependencies for this assignment to compile.
     */
    public CallbackRegistry(RootComponents delegate) {
        this.delegate = delegate;
    }

    public static void registerEventCallback(CatalogueManager.EventCallback callback) {
        CatalogueManager.INSTANCE.setEventCallback(callback);
    }

    public static void registerShownCallback(CatalogueManager.ShownCallback callback) {
        CatalogueManager.INSTANCE.setShownCallback(callback);
    }

    @Override
    public final Context getContext() {
        return delegate.getContext();
    }
}
