package adsdk.core.base.request;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.PosIdUtils;

import java.util.List;

/**
 * Walks the ids of one request's ad type in priority order: the first id, then on each failure
 * the next one.
 */
public class AdRequestBuilder {

    private final AdParamsBuilder adParamsBuilder;
    /**
     * Index of the id given last; -1 before the first.
     */
    private int index = -1;

    public AdRequestBuilder(AdParamsBuilder adParamsBuilder) {
        this.adParamsBuilder = adParamsBuilder;
    }

    /**
     * The entry of the next id to try, or null when none is left. Ids that do not parse are
     * skipped.
     *
     * @param next    false for a first request (the first id), true for the id after the one given
     *                last
     * @param timeout whether the id given last timed out (else it failed), for the log
     * @param failed  the entry given last that failed, for the log; null for a first request
     */
    public ADVendorEntry build(boolean next, boolean timeout, ADVendorEntry failed) {
        if (failed != null) {
            ADLog.w(adParamsBuilder.getAdType() + " id " + failed.getVendorType() + "~" + failed.getPosId()
                    + (timeout ? " timed out" : " failed") + ", trying the next id");
        }
        // The list is looked up on every call, not kept, so each id comes from the manager's
        // current entry.
        ADStratifiedEntry idsEntry = getIdsEntry();
        List<String> ids = idsEntry == null ? null : idsEntry.getIds();
        // Example with 3 ids: the first build gives index 0 and each failure moves it up by one.
        // After index 2 fails, index 3 ends the loop and null is returned.
        index = next ? index + 1 : 0;
        while (ids != null && index < ids.size()) {
            ADVendorEntry entry = PosIdUtils.fetchEntry(ids.get(index));
            // An entry without a vendor type is skipped like one that does not parse, and it uses
            // up its index.
            if (entry != null && entry.getVendorType() != null) {
                return entry;
            }
            index++;
        }
        return null;
    }

    private ADStratifiedEntry getIdsEntry() {
        InitializeManager manager = InitializeManager.getInstance();
        // A request name and the vendor name ADVendorLoader turns it into must share one list,
        // because the params carry the rewritten type when the next id is picked.
        switch (adParamsBuilder.getAdType()) {
            case SPLASH:
                return manager.getSplashIdsEntry();
            case BANNER:
                return manager.getBannerIdsEntry();
            case REWARD_VIDEO:
            case PRELOAD_REWARD_VIDEO:
            case RENDER_REWARD_VIDEO:
            case VIDEO:
            case VIDEO_RENDER_CACHED:
                return manager.getVideoIdsEntry();
            case INSERT_SCREEN:
                return manager.getInsertScreenIdsEntry();
            case INSERT_POP:
                return manager.getInsertPopIdsEntry();
            case DIALOG_BANNER:
            case PRELOAD_DIALOG:
            case RENDER_DIALOG:
            case DIALOG_PRELOAD:
            case DIALOG_RENDER:
                return manager.getDialogIdsEntry();
            default:
                // Every type not listed, the offer-wall names included, uses the offer-wall ids.
                return manager.getOfferWallIdsEntry();
        }
    }
}
