// Stand-in for the Google Mobile Ads next-gen SDK's initialization config (not served by Maven
// Central) and its builder: new Builder(appId).build() builds.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public class InitializationConfig {
    private final String applicationId;

    private InitializationConfig(String applicationId) {
        this.applicationId = applicationId;
    }

    public static class Builder {
        private final String applicationId;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public InitializationConfig build() {
            return new InitializationConfig(applicationId);
        }
    }
}
