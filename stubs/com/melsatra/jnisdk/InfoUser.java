/* Stand-in for the intercom SDK's com.melsatra.jnisdk.InfoUser (native SDK, not served by any
 * registry): the account the intercom platform authenticated, handed to onAuthenticate. */
package com.melsatra.jnisdk;

public class InfoUser {
    public String userName;

    public InfoUser(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "InfoUser{userName=" + userName + "}";
    }
}
