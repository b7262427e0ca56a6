package pellevan.saykit.core

// The ad rule types under the names SayKit uses.
internal typealias InterstitialPopupType = BannerMode
internal typealias InterstitialReason = NoFillReason
