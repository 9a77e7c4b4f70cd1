package com.fenlenor.shop.Home.Bean;

/**
 * Version check answer; emandroid holds the Android app's latest version code, the version code
 * below which the update is forced, the change notes and the download url.
 */
public class CheckVersionBean {

    private Emandroid emandroid;

    public Emandroid getEmandroid() {
        return emandroid;
    }

    /**
     * version and force are integer strings, parsed by the caller.
     */
    public static class Emandroid {

        private String version;
        private String force;
        private String content;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getForce() {
            return force;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
