// Stand-in for the DCloud uni-app mini-program host's io.dcloud.feature.sdk.DCSDKInitConfig: the
// settings handed to DCUniMPSDK.initialize.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    private final boolean capsule;

    private DCSDKInitConfig(Builder builder) {
        capsule = builder.capsule;
    }

    public boolean isCapsule() {
        return capsule;
    }

    public static class Builder {
        private boolean capsule = true;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
