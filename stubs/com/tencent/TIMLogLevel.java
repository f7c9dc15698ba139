// Stand-in for the Tencent IM SDK (not served): the log level the app names.
package com.tencent;

public enum TIMLogLevel {
    INFO
}
