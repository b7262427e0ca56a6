package pellevan.saykit.core;

/**
 * Forwards getUrlOpener to the RootComponents it was built with, exposing only the
 * ServiceProvider2 view of it.
 */
public final class ServiceProviderDelegate implements ServiceProvider2 {
    public final ServiceProvider2 serviceProvider;

    public ServiceProviderDelegate(RootComponents rootComponents) {
        this.serviceProvider = rootComponents;
    }

    @Override
    public final UrlOpener getUrlOpener() {
        return this.serviceProvider.getUrlOpener();
    }
}
