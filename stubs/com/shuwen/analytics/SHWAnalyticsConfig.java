// Stand-in for Shuwen analytics' SHWAnalyticsConfig (not served by any registry): the settings
// the app passes at start-up (only the log server is set).
package com.shuwen.analytics;

public class SHWAnalyticsConfig {
    private final String logServer;

    private SHWAnalyticsConfig(Builder builder) {
        this.logServer = builder.logServer;
    }

    public static class Builder {
        private String logServer;

        public Builder logServer(String host) {
            this.logServer = host;
            return this;
        }

        public SHWAnalyticsConfig build() {
            return new SHWAnalyticsConfig(this);
        }
    }
}
