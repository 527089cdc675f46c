package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Loads one dialog banner ad through the id waterfall.
 */
public class DialogBannerLoader extends BaseLoader<ADBannerCallback> {

    /**
     * The callback class lets BaseLoader build the vendor-facing proxy of ADBannerCallback.
     */
    public DialogBannerLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADBannerCallback.class);
    }
}
