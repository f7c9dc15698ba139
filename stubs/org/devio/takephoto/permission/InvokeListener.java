// Stand-in for TakePhoto's InvokeListener (not served; plain Java): asked before each call on the TakePhoto
// proxy whether the call may run now.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
