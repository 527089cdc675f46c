package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Preloads an offer-wall banner through the id waterfall; OFFERWALL_RENDER then shows it from the
 * entry kept here.
 */
public class PreloadOfferWallLoader extends BaseLoader<ADBannerCallback> {

    /**
     * The entry to load, then the one whose ad was preloaded.
     */
    public ADVendorEntry vendorEntry;

    public PreloadOfferWallLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADBannerCallback.class);
    }

    /**
     * This loads the kept vendorEntry without picking an id. A null entry ends in CODE_AD_NULL
     * through the callback.
     */
    public void load(boolean next, ADVendorLoader vendorLoader, ADBannerCallback callback) {
        load(next, vendorLoader, callback, vendorEntry);
    }

    @Override
    protected ADBannerCallback decorate(ADBannerCallback callback) {
        // A new wrapper is made per attempt, so whichever id succeeds is recorded here.
        return new PreloadOfferWallCallback(this, adParamsBuilder, callback);
    }
}
