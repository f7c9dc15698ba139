// Stand-in for the Tencent IM SDK (not served): message states. With no server a send ends in
// SendFail.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendFail, HasDeleted
}
