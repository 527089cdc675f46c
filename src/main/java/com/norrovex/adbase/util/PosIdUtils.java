/*
 * Builds and parses position ids of the form vendor~adId~style, and gathers them into
 * ADStratifiedEntry objects whose id list is paired, index by index, with a list of jump numbers.
 * generateIdsEntry turns a list of ADIdModel into such an entry and keeps only vendors registered
 * with the SDK builder. generateLocalIdsEntry reads each vendor builder's per-channel id tables
 * for seven ad types and merges them, preferring the apk channel over the default channel.
 * fetchEntry splits a position id back into vendor type, ad code and style.
 */
package com.norrovex.adbase.util;

import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADLocalEntry;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PosIdUtils {

    /**
     * Both generatePosId and fetchEntry read this value, so ids that are built and later parsed
     * must use the same one; fetchEntry skips exactly one character after the first match, so it
     * is meant to be a single character.
     */
    public static String SEPARATOR = "~";

    /**
     * 根据posId获取ADVendorEntry
     */
    public static ADVendorEntry fetchEntry(String posId) {
        // A null or empty id, and an id without any separator, gives null rather than an entry.
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        int firstIndexOf = posId.indexOf(SEPARATOR);
        if (firstIndexOf == -1) {
            return null;
        }
        // The vendor is cut at the first separator and the style at the last, so any extra
        // separators stay inside the ad code: "a~b~x~c" gives vendor "a", ad code "b~x" and style
        // "c".
        int lastIndexOf = posId.lastIndexOf(SEPARATOR);
        String vendor = posId.substring(0, firstIndexOf);
        String adCode = posId.substring(firstIndexOf + 1, lastIndexOf);
        String style = posId.substring(lastIndexOf + 1);
        return new ADVendorEntry(ADVendorType.getADVendorType(vendor), adCode, style);
    }

    /**
     * 过滤多进程的无效广告id
     */
    public static void filterMultiProcessInvalidIds(List<ADIdModel> list) {
        if (isIdsAvailable(list)) {
            //暂时无过滤逻辑
            for (ADIdModel entry : list) {

            }
        }
    }

    /**
     * 根据广告id列表生成分层实体，只保留已注册厂商的id
     */
    public static ADStratifiedEntry generateIdsEntry(List<ADIdModel> list) {
        // Null or empty input gives null, but a non-empty list whose vendors are all unregistered
        // gives an entry with two empty lists.
        if (list == null || list.isEmpty()) {
            return null;
        }
        LinkedList<String> ids = new LinkedList<>();
        LinkedList<Number> jumps = new LinkedList<>();
        // Vendor names are lowercased here and adType is lowercased below, so matching ignores
        // case; the built posId still keeps adType as written.
        IVendor[] vendors = InitializeManager.getInstance().getSDKBuilder().getVendors();
        List<String> vendorList = new ArrayList<>();
        for (IVendor vendor : vendors) {
            vendorList.add(vendor.getVendorType().getVendor().toLowerCase());
        }
        for (ADIdModel entry : list) {
            if (vendorList.contains(entry.adType.toLowerCase())) {
                // An id and its jump are added together, so both lists keep the same length and
                // index i of one matches index i of the other; e.g. adType "X", adId "12", style
                // "1" and jump 3 add "X~12~1" and 3.
                ids.add(generatePosId(entry.adType, entry.adId, entry.style));
                jumps.add(entry.jump);
            }
        }
        return new ADStratifiedEntry(ids, jumps);
    }

    /**
     * 生成本地三方广告实体
     */
    public static ADLocalEntry generateLocalIdsEntry(IVendor[] vendors) {
        // There is one accumulator per ad type, and each starts with empty lists, so a type with
        // no ids still yields a non-null entry in the result.
        ADStratifiedEntry splashIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry bannerIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry rewardVideoIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry dialogBannerIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry insertScreenIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry insertPopIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        ADStratifiedEntry offerWallBannerIds = new ADStratifiedEntry(new LinkedList<>(), new LinkedList<>());
        //获取当前apk渠道
        String apkChannel = InitializeManager.getInstance().getApkChannel();
        //获取默认渠道
        String defaultChannel = InitializeManager.getInstance().getDefaultChannel();
        // Ids are appended in vendor array order, so an earlier vendor's ids come first in every
        // type's list.
        for (IVendor vendor : vendors) {
            // Every vendor passed in must be an ADVendorBuilder, or this cast throws
            // ClassCastException.
            ADVendorBuilder builder = (ADVendorBuilder) vendor;
            String vendorType = builder.getVendorType().getVendor();
            ADStratifiedEntry splash = generateTypeIds(vendorType, builder, ADType.SPLASH, apkChannel, defaultChannel);
            ADStratifiedEntry banner = generateTypeIds(vendorType, builder, ADType.BANNER, apkChannel, defaultChannel);
            ADStratifiedEntry rewardVideo = generateTypeIds(vendorType, builder, ADType.REWARD_VIDEO, apkChannel, defaultChannel);
            ADStratifiedEntry dialogBanner = generateTypeIds(vendorType, builder, ADType.DIALOG_BANNER, apkChannel, defaultChannel);
            ADStratifiedEntry insertScreen = generateTypeIds(vendorType, builder, ADType.INSERT_SCREEN, apkChannel, defaultChannel);
            ADStratifiedEntry insertPop = generateTypeIds(vendorType, builder, ADType.INSERT_POP, apkChannel, defaultChannel);
            ADStratifiedEntry offerWallBanner = generateTypeIds(vendorType, builder, ADType.OFFERWALL_BANNER, apkChannel, defaultChannel);
            // A null here means the vendor has no channel table for that type, so it adds nothing.
            if (splash != null) {
                splashIds.getIds().addAll(splash.getIds());
                splashIds.getJumps().addAll(splash.getJumps());
            }
            if (banner != null) {
                bannerIds.getIds().addAll(banner.getIds());
                bannerIds.getJumps().addAll(banner.getJumps());
            }
            if (rewardVideo != null) {
                rewardVideoIds.getIds().addAll(rewardVideo.getIds());
                rewardVideoIds.getJumps().addAll(rewardVideo.getJumps());
            }
            if (dialogBanner != null) {
                dialogBannerIds.getIds().addAll(dialogBanner.getIds());
                dialogBannerIds.getJumps().addAll(dialogBanner.getJumps());
            }
            if (insertScreen != null) {
                insertScreenIds.getIds().addAll(insertScreen.getIds());
                insertScreenIds.getJumps().addAll(insertScreen.getJumps());
            }
            if (insertPop != null) {
                insertPopIds.getIds().addAll(insertPop.getIds());
                insertPopIds.getJumps().addAll(insertPop.getJumps());
            }
            if (offerWallBanner != null) {
                offerWallBannerIds.getIds().addAll(offerWallBanner.getIds());
                offerWallBannerIds.getJumps().addAll(offerWallBanner.getJumps());
            }
        }
        return new ADLocalEntry(splashIds, bannerIds, rewardVideoIds, dialogBannerIds, insertScreenIds, insertPopIds, offerWallBannerIds);
    }

    /**
     * 用SEPARATOR拼接厂商、广告id和风格生成posId
     */
    public static String generatePosId(String vendor, String adId, String style) {
        // The parts are not checked: a null argument is appended as the text "null", so ("v", "1",
        // null) gives "v~1~null".
        StringBuilder builder = new StringBuilder();
        builder.append(vendor);
        builder.append(SEPARATOR);
        builder.append(adId);
        builder.append(SEPARATOR);
        builder.append(style);
        return builder.toString();
    }

    /**
     * 根据广告类型生成对应id实体，优先取apk渠道的id，没有则取默认渠道的id
     */
    private static ADStratifiedEntry generateTypeIds(String vendorType, ADVendorBuilder builder, ADType type, String apkKey, String defaultKey) {
        // Only the types listed below are handled; any other type leaves entry null.
        ADStratifiedEntry entry = null;
        switch (type) {
            case SPLASH:
                // A null or empty channel map gives null. Otherwise the apk channel's ids are used
                // when non-empty, else the default channel's, and if both are missing initIds
                // still returns an empty entry. For example, a map holding only the default key
                // with ids a and b gives those two ids.
                if (isIdsAvailable(builder.getChannelSplashIds())) {
                    String[] ids = builder.getChannelSplashIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelSplashIds().get(defaultKey), vendorType);
                }
                break;
            case BANNER:
                if (isIdsAvailable(builder.getChannelBannerIds())) {
                    String[] ids = builder.getChannelBannerIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelBannerIds().get(defaultKey), vendorType);
                }
                break;
            case REWARD_VIDEO:
                if (isIdsAvailable(builder.getChannelVideoIds())) {
                    String[] ids = builder.getChannelVideoIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelVideoIds().get(defaultKey), vendorType);
                }
                break;
            case INSERT_SCREEN:
                if (isIdsAvailable(builder.getChannelInsertScreenIds())) {
                    String[] ids = builder.getChannelInsertScreenIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelInsertScreenIds().get(defaultKey), vendorType);
                }
                break;
            case INSERT_POP:
                if (isIdsAvailable(builder.getChannelInsertPopIds())) {
                    String[] ids = builder.getChannelInsertPopIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelInsertPopIds().get(defaultKey), vendorType);
                }
                break;
            case DIALOG_BANNER:
                if (isIdsAvailable(builder.getChannelDialogIds())) {
                    String[] ids = builder.getChannelDialogIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelDialogIds().get(defaultKey), vendorType);
                }
                break;
            case OFFERWALL_BANNER:
                if (isIdsAvailable(builder.getChannelOfferWallIds())) {
                    String[] ids = builder.getChannelOfferWallIds().get(apkKey);
                    entry = initIds(type, builder, isIdsAvailable(ids) ? ids : builder.getChannelOfferWallIds().get(defaultKey), vendorType);
                }
                break;
        }
        return entry;
    }

    /**
     * 根据广告类型获取对应风格
     */
    private static String getADTypeStyle(ADType type, ADVendorBuilder builder) {
        // Only reward video and dialog banner take their own style from the builder; every other
        // type uses "0".
        switch (type) {
            case REWARD_VIDEO:
                return builder.getVideoStyle();
            case DIALOG_BANNER:
                return builder.getDialogStyle();
        }
        return "0";
    }

    /**
     * 初始化广告id
     */
    private static ADStratifiedEntry initIds(ADType type, ADVendorBuilder builder, String[] ids, String vendorType) {
        LinkedList<String> keys = new LinkedList<>();
        LinkedList<Number> values = new LinkedList<>();
        // Each id gets jump 0, so local ids carry no jump of their own; e.g. ids p and q for a
        // banner of vendor v give "v~p~0" and "v~q~0" with jumps 0 and 0.
        if (isIdsAvailable(ids)) {
            for (String id : ids) {
                keys.add(generatePosId(vendorType, id, getADTypeStyle(type, builder)));
                values.add(0);
            }
        }
        return new ADStratifiedEntry(keys, values);
    }

    /**
     * Judge for channel ids map
     */
    public static boolean isIdsAvailable(HashMap<String, String[]> array) {
        // The three overloads share one rule: available means non-null and holding at least one
        // element.
        return array != null && !array.isEmpty();
    }

    /**
     * Judge for custom array
     */
    public static boolean isIdsAvailable(String[] array) {
        return array != null && array.length != 0;
    }

    /**
     * Judge for channel model list
     */
    public static boolean isIdsAvailable(List<ADIdModel> list) {
        return list != null && !list.isEmpty();
    }

}
