/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * GooglePlayServicesConfiguration: settings for locating through Google Play Services. This
 * stand-in has no Play Services, so only fallbackToDefault has an effect: with it LocationManager
 * uses the platform providers, without it the request fails. The other settings concern asking
 * for, or waiting on, Play Services and are accepted without effect.
 */
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {
    private final boolean fallbackToDefault;

    private GooglePlayServicesConfiguration(Builder builder) {
        fallbackToDefault = builder.fallbackToDefault;
    }

    public boolean fallbackToDefault() {
        return fallbackToDefault;
    }

    public static class Builder {
        private boolean fallbackToDefault = true;

        public Builder fallbackToDefault(boolean fallbackToDefault) {
            this.fallbackToDefault = fallbackToDefault;
            return this;
        }

        public Builder askForGooglePlayServices(boolean askForGooglePlayServices) {
            return this;
        }

        public Builder askForSettingsApi(boolean askForSettingsApi) {
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean failOnSettingsApiSuspended) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignoreLastKnowLocation) {
            return this;
        }

        public Builder setWaitPeriod(long milliseconds) {
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(this);
        }
    }
}
