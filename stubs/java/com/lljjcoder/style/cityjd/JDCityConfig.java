/*
 * Stand-in for the city picker (com.lljjcoder), which no registry here serves: the options of
 * JDCityPicker, made with JDCityConfig.Builder; the show type says how many levels are chosen.
 */
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType {
        /** Province and city. */
        PRO_CITY,
        /** Province, city and district. */
        PRO_CITY_DIS
    }

    private final ShowType showType;

    private JDCityConfig(Builder builder) {
        showType = builder.showType;
    }

    public ShowType getShowType() {
        return showType;
    }

    public static class Builder {
        private ShowType showType = ShowType.PRO_CITY_DIS;

        public Builder setJDCityShowType(ShowType type) {
            showType = type;
            return this;
        }

        public JDCityConfig build() {
            return new JDCityConfig(this);
        }
    }
}
