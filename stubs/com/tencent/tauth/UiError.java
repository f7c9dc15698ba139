// Stand-in for the QQ connect SDK (not served): an error reported to a listener.
package com.tencent.tauth;

public class UiError {
}
