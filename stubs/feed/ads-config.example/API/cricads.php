{
  "data": {"admob_native": "standin-native", "admob_bnr": "standin-banner-1", "admob_bnr2": "standin-banner-2", "admob_bnr3": "standin-banner-3", "admob_bnr4": "standin-banner-4", "admob_int": "standin-interstitial"}
}
