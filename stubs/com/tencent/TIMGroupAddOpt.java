// Stand-in for the Tencent IM SDK (not served): who may join a group.
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_ANY
}
