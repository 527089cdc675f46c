package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one full-screen interstitial ad through the id waterfall.
 */
public class InsertScreenLoader extends BaseLoader<ADInsertCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADInsertCallback.
     */
    public InsertScreenLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADInsertCallback.class);
    }
}
