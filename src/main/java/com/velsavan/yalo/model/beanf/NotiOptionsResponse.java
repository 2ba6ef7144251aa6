/*
 * Response model wrapping a Serializable Settings block of int options.
 */
package com.velsavan.yalo.model.beanf;

import java.io.Serializable;

public class NotiOptionsResponse {

    public Settings setting;
    public static class Settings implements Serializable {
        public int follow;
        public int message;
        public int misscall;
        public int vlog;
        public int comments;
        public int vibrator;
        /**
         * Stays 1 when the reply omits it; the others stay 0.
         */
        public int live = 1;
    }
}
