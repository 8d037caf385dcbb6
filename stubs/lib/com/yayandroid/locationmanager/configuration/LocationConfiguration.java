/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * LocationConfiguration: what LocationManager.get() does: one fix or keep tracking, the
 * permissions to check, and the Play Services and platform provider settings.
 */
package com.yayandroid.locationmanager.configuration;

/**
 * Bundles the request settings and always carries platform provider settings, so build() never
 * fails here; the real builder leaves them unset and throws IllegalStateException when neither
 * Play Services nor default providers were given.
 */
public class LocationConfiguration {
    private final boolean keepTracking;
    private final PermissionConfiguration permissionConfiguration;
    private final GooglePlayServicesConfiguration googlePlayServicesConfiguration;
    private final DefaultProviderConfiguration defaultProviderConfiguration;

    private LocationConfiguration(Builder builder) {
        keepTracking = builder.keepTracking;
        permissionConfiguration = builder.permissionConfiguration;
        googlePlayServicesConfiguration = builder.googlePlayServicesConfiguration;
        defaultProviderConfiguration = builder.defaultProviderConfiguration;
    }

    public boolean keepTracking() {
        return keepTracking;
    }

    public PermissionConfiguration permissionConfiguration() {
        return permissionConfiguration;
    }

    public GooglePlayServicesConfiguration googlePlayServicesConfiguration() {
        return googlePlayServicesConfiguration;
    }

    public DefaultProviderConfiguration defaultProviderConfiguration() {
        return defaultProviderConfiguration;
    }

    public static class Builder {
        private boolean keepTracking;
        private PermissionConfiguration permissionConfiguration = new PermissionConfiguration.Builder().build();
        private GooglePlayServicesConfiguration googlePlayServicesConfiguration;
        private DefaultProviderConfiguration defaultProviderConfiguration = new DefaultProviderConfiguration.Builder().build();

        public Builder keepTracking(boolean keepTracking) {
            this.keepTracking = keepTracking;
            return this;
        }

        public Builder askForPermission(PermissionConfiguration permissionConfiguration) {
            this.permissionConfiguration = permissionConfiguration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration googlePlayServicesConfiguration) {
            this.googlePlayServicesConfiguration = googlePlayServicesConfiguration;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration defaultProviderConfiguration) {
            this.defaultProviderConfiguration = defaultProviderConfiguration;
            return this;
        }

        public LocationConfiguration build() {
            return new LocationConfiguration(this);
        }
    }
}
