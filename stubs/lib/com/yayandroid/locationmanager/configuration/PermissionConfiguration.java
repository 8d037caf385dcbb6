/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * PermissionConfiguration: the permissions locating needs. LocationManager only checks them (it
 * asks the user nothing), so the rationale text is accepted without effect.
 */
package com.yayandroid.locationmanager.configuration;

public class PermissionConfiguration {
    private final String[] requiredPermissions;

    private PermissionConfiguration(Builder builder) {
        requiredPermissions = builder.requiredPermissions;
    }

    public String[] requiredPermissions() {
        return requiredPermissions;
    }

    public static class Builder {
        private String[] requiredPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};

        public Builder rationaleMessage(String message) {
            return this;
        }

        public Builder requiredPermissions(String[] permissions) {
            requiredPermissions = permissions;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(this);
        }
    }
}
