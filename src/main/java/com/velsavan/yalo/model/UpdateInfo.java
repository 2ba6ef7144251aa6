package com.velsavan.yalo.model;

/**
 * Data of GET /sundry/check_update; the JSON keys are the field names. update is null when there
 * is no new version; force 1 blocks the app until the user updates. timestamp is the server time
 * in seconds.
 */
public class UpdateInfo {
    public UpdateBean update;
    public boolean isFirst;
    public boolean isUploadLog;
    public String serverIp;
    public long timestamp;
    public boolean signed;
    public int totalDay;

    public UpdateBean getUpdate() {
        return update;
    }

    public boolean isSigned() {
        return signed;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public static class UpdateBean {
        public String desc;
        public int force;
        /**
         * Empty opens the app's store page; a market: link opens in the store; anything else opens
         * in a browser tab.
         */
        public String url;

        public String getDesc() {
            return desc;
        }

        public int getForce() {
            return force;
        }

        public String getUrl() {
            return url;
        }
    }
}
