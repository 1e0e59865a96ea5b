/* Stand-in for the maker's cc.sp SDK SPGameSDK (outside SDK, not served by any registry): a singleton that keeps the signed-in user name. */
package cc.sp.sdk.core;

public final class SPGameSDK {
    private static final SPGameSDK INSTANCE = new SPGameSDK();

    private String username;

    private SPGameSDK() {
    }

    public static SPGameSDK defaultSDK() {
        return INSTANCE;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
