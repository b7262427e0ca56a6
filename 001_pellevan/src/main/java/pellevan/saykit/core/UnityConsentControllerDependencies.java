package pellevan.saykit.core;

/**
 * Services the consent controller uses, including URL opening and localization.
 */
public interface UnityConsentControllerDependencies {
    UrlOpener getUrlOpener();
    
    LocalizationAccess getLocalizationAccess();
    
    Logger getLogger();
    
    AnalyticsTracker getEventTracker();
    
    ConsentComponent getConsentComponent();
}
