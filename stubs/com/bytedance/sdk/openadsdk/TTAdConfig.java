// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// SDK settings passed to TTAdSdk.init; only the app id is used (an empty one fails init).
package com.bytedance.sdk.openadsdk;

/**
 * SDK settings, made with {@link Builder}.
 */
public final class TTAdConfig {

    /** App id given to the builder; TTAdSdk.init fails when it is null or empty. */
    final String appId;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
    }

    /**
     * Builds a {@link TTAdConfig}. Settings other than the app id are accepted and ignored.
     */
    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
