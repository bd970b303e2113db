/* Stand-in for the intercom SDK's com.melsatra.jnisdk.IMobUser (native SDK, not served by any
 * registry): the phone's session on the intercom platform. A device view opened for it
 * authenticates only while the session is logged in. */
package com.melsatra.jnisdk;

public class IMobUser {
    private InfoUser mUserInfo;

    public void login(String userName) {
        mUserInfo = new InfoUser(userName);
    }

    public void logout() {
        mUserInfo = null;
    }

    /**
     * Returns the logged-in account, or null when logged out.
     */
    public InfoUser getUserInfo() {
        return mUserInfo;
    }
}
