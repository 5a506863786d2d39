package com.pellevel.hongapp.model;

/**
 * Region code plus its display name in Chinese and in English.
 */
public class RegionResult {

    /**
     * locale : {"zh":"中国","en":"China"}
     * region : CN
     */

    public Locale locale;
    public String region;

    public static class Locale {
        /**
         * zh : 中国
         * en : China
         */

        public String zh;
        public String en;
    }
}
