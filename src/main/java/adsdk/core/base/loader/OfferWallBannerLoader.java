package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one offer-wall banner ad through the id waterfall.
 */
public class OfferWallBannerLoader extends BaseLoader<ADBannerCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADBannerCallback.
     */
    public OfferWallBannerLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADBannerCallback.class);
    }
}
