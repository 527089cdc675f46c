// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Describes one ad request: slot (code) id, count, sizes and reward details, read by TTAdNative.
package com.bytedance.sdk.openadsdk;

/**
 * One ad request, made with {@link Builder}. Fields are package-private and read by
 * {@link TTAdNative} and the ad classes.
 */
public final class AdSlot {

    /** Slot id; a null or empty id makes every load answer onError. */
    final String codeId;
    /** Number of express ads delivered per load (at least one). */
    final int adCount;
    /** Express view size; 0 means "fit the parent" for the view and is reported as given. */
    final float expressWidth;
    final float expressHeight;
    /** Image size; sizes the splash view. */
    final int imageWidth;
    final int imageHeight;
    /** Reward details handed back in onRewardVerify. */
    final String rewardName;
    final int rewardAmount;

    private AdSlot(Builder b) {
        this.codeId = b.codeId;
        this.adCount = b.adCount;
        this.expressWidth = b.expressWidth;
        this.expressHeight = b.expressHeight;
        this.imageWidth = b.imageWidth;
        this.imageHeight = b.imageHeight;
        this.rewardName = b.rewardName;
        this.rewardAmount = b.rewardAmount;
    }

    /**
     * Builds an {@link AdSlot}. Deep link, load type, orientation, user id and media extra are
     * accepted and ignored.
     */
    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
