package net.nordazo.newspaper.model;

/**
 * Reply of sign-in, third-party sign-in and token refresh. For a third-party account that is
 * not registered yet, data carries no token but the third_id to register with.
 */
public class LoginResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    /** The "data" object of the reply. */
    public static class Data {

        private String token;
        private String refresh_token;
        private long expires_in;
        private long third_id;
        private Member member_info;

        public String getToken() {
            return token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public long getThird_id() {
            return third_id;
        }

        public Member getMember_info() {
            return member_info;
        }
    }

    /** The signed-in member inside "data". */
    public static class Member {

        private long id;
        private String mobile;
        private long forum_id;

        public long getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public long getForum_id() {
            return forum_id;
        }
    }
}
