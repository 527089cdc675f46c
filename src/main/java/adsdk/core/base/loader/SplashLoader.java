package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one splash ad through the id waterfall.
 */
public class SplashLoader extends BaseLoader<ADSplashCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADSplashCallback.
     */
    public SplashLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADSplashCallback.class);
    }
}
