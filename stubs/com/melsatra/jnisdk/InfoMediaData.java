/* Stand-in for the intercom SDK's com.melsatra.jnisdk.InfoMediaData (native SDK, not served by any
 * registry): one video or audio frame received from a door station. */
package com.melsatra.jnisdk;

public class InfoMediaData {
    public byte[] pRawData;

    public InfoMediaData(byte[] pRawData) {
        this.pRawData = pRawData;
    }
}
