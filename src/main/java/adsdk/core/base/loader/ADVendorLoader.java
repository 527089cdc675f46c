package adsdk.core.base.loader;

import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * The registered vendor loaders, filled by InitializeManager.init, and the one door through which
 * a request reaches a vendor.
 */
public class ADVendorLoader {

    /**
     * An EnumMap keeps at most one loader per vendor, so registering a vendor again replaces its
     * loader.
     */
    public final Map<ADVendorType, IADTypeLoader> vendorLoaders = new EnumMap<>(ADVendorType.class);

    /**
     * Hands the request for the vendor's slot posId to that vendor's loader, with the request's
     * type turned into the vendor's name of it. A vendor with no loader is an error through the
     * callback.
     */
    public <Callback extends BaseADCallback> void loadVendor(AdParamsBuilder params, ADVendorType vendorType,
                                                             String posId, Callback callback) {
        IADTypeLoader typeLoader = vendorLoaders.get(vendorType);
        if (typeLoader == null) {
            ADLog.e("no loader registered for vendor " + vendorType + ", id = " + posId);
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "no loader for vendor " + vendorType);
            return;
        }
        // The type is rewritten on the shared params before the vendor sees them. Every result of
        // toVendorType maps to itself, so the retries of the waterfall can pass the same params
        // through here again without changing them.
        params.setAdType(toVendorType(params.getAdType()));
        typeLoader.loadAD(params, posId, callback);
    }

    /**
     * ADLoader's request names to the names the vendors switch on; other types stay as they are.
     */
    private static ADType toVendorType(ADType type) {
        // Each target must itself fall to default. Example: VIDEO gives PRELOAD_REWARD_VIDEO,
        // which then stays PRELOAD_REWARD_VIDEO.
        switch (type) {
            case VIDEO:
                return ADType.PRELOAD_REWARD_VIDEO;
            case VIDEO_RENDER_CACHED:
                return ADType.RENDER_REWARD_VIDEO;
            case DIALOG_PRELOAD:
                return ADType.PRELOAD_DIALOG;
            case DIALOG_RENDER:
                return ADType.RENDER_DIALOG;
            case OFFERWALL_PRELOAD:
                return ADType.PRELOAD_OFFERWALL_BANNER;
            case OFFERWALL_RENDER:
                return ADType.RENDER_OFFERWALL_BANNER;
            default:
                return type;
        }
    }
}
