/* Stand-in for XUpdate's OnUpdateFailureListener (com.xuexiang.xupdate, not served by any registry):
 * told about every check or download that fails, including "no new version" (2004). */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
