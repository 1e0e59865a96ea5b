/* Stand-in for the maker's cc.sp SDK LoginResponse (outside SDK, not served by any registry): a sign-in reply. */
package cc.sp.sdk.entity;

public class LoginResponse {
    private String username;
    private String session_id;
    private String timestamp;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }
}
