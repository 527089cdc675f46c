package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Preloads a reward video through the id waterfall; VIDEO_RENDER_CACHED then shows it from the
 * entry kept here.
 */
public class PreloadVideoLoader extends BaseLoader<ADVideoCallback> {

    /**
     * The entry whose video was preloaded.
     */
    public ADVendorEntry vendorEntry;
    /**
     * This is set true by PreloadVideoCallback on a success.
     */
    public boolean preloaded;

    public PreloadVideoLoader(AdParamsBuilder adParamsBuilder) {
        super(adParamsBuilder, ADVideoCallback.class);
    }

    @Override
    protected ADVideoCallback decorate(ADVideoCallback callback) {
        // A new wrapper is made per attempt, so whichever id succeeds is recorded here.
        return new PreloadVideoCallback(this, adParamsBuilder, callback);
    }
}
