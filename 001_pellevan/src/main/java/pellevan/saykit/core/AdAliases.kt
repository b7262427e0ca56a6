package pellevan.saykit.core

// The ad rule types under the names SayKit uses.
internal typealias ShowingAdType = AdFormat
internal typealias InterstitialPopupType = BannerMode
internal typealias ShowInterstitialDecision = ShowAction
internal typealias InterstitialReason = NoFillReason
internal typealias AdShowReason = ConflictResolution
