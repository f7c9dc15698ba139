// Stand-in for the Tencent IM SDK (not served): the kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Video, Custom, GroupTips
}
