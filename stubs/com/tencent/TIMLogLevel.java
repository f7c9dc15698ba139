// Stand-in for the Tencent IM SDK (not served): log levels, in the SDK's order.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
