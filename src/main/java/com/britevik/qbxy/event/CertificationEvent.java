package com.britevik.qbxy.event;

import com.britevik.qbxy.model.AuthenModel;

public class CertificationEvent {

    /** Posted when the member's certification status has been reloaded. */
    public static class reloadEvent {
        /**
         * CertificationFragment only reloads on this event and ignores the carried model.
         */
        public AuthenModel authenModel;

        public reloadEvent(AuthenModel authenModel) {
            this.authenModel = authenModel;
        }
    }
}
