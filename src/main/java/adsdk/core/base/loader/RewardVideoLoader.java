package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one reward video ad through the id waterfall.
 */
public class RewardVideoLoader extends BaseLoader<ADVideoCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADVideoCallback.
     */
    public RewardVideoLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADVideoCallback.class);
    }
}
