package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one pop-up interstitial ad through the id waterfall.
 */
public class InsertPopLoader extends BaseLoader<ADInsertCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADInsertCallback.
     */
    public InsertPopLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADInsertCallback.class);
    }
}
