// Stand-in for the Tencent IM SDK (not served): profile gender.
package com.tencent;

public enum TIMFriendGenderType {
    Male, Female
}
