/*
 * Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry here serves and which needs vivo's
 * ad service: a plain local version that lets the game's code run. Its banner is a solid-colour view.
 */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BackUrlInfo;

public class BannerAdParams {
    final String posId;
    final int refreshSeconds;

    BannerAdParams(String posId, int refreshSeconds) {
        this.posId = posId;
        this.refreshSeconds = refreshSeconds;
    }

    public static class Builder {
        private final String posId;
        private int refreshSeconds;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshSeconds = seconds;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            return this;
        }

        public BannerAdParams build() {
            return new BannerAdParams(posId, refreshSeconds);
        }
    }
}
