package com.britevik.qbxy.event;

import com.britevik.qbxy.model.UserModel;

public class UserEvent {

    /** Posted on login and on logout / expired session. */
    public static class loginEvent {
        public loginEvent() {
        }
    }

    /** Posted after a successful registration. */
    public static class registerEvent {
        public registerEvent() {
        }
    }

    /** Carries the member's reloaded profile (may be null). */
    public static class updateUserInfoEvent {
        public UserModel userModel;

        public updateUserInfoEvent(UserModel userModel) {
            this.userModel = userModel;
        }
    }
}
