/* Stand-in for the intercom device library's com.gViewerX.util.StatFPS (not served by any
 * registry): a frame-rate counter. DongDeviceBase only creates one and never reads it. */
package com.gViewerX.util;

public class StatFPS {
}
