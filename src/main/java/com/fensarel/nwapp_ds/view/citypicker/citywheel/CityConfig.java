/*
 * Holds the city picker's display settings, which callers can only make through Builder.build(),
 * and which expose no setter afterwards.
 */
package com.fensarel.nwapp_ds.view.citypicker.citywheel;

/**
 * How the city picker is shown: its title.
 */
public class CityConfig {

    private String title;

    private CityConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        /**
         * Stays "选择城市" unless title() is called; title(null) passes null through.
         */
        private String title = "选择城市";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
