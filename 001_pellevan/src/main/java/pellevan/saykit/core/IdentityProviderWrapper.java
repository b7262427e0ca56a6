/*
 * Implements AppIdentityProvider by passing both getters straight to the components object given
 * at construction. Callers can therefore hold an AppIdentityProvider without holding the whole
 * component root.
 */
package pellevan.saykit.core;

public final class IdentityProviderWrapper implements AppIdentityProvider {
    public final AppIdentityProvider delegate;

    /**
     * RootComponents must also implement AppIdentityProvider for this assignment to
     * compile.
     */
    public IdentityProviderWrapper(RootComponents provider) {
        this.delegate = provider;
    }

    @Override
    public Placeholder2 getPlaceholder2() {
        return delegate.getPlaceholder2();
    }

    @Override
    public AppInstanceIdHolder getAppInstanceIdHolder() {
        return delegate.getAppInstanceIdHolder();
    }
}
