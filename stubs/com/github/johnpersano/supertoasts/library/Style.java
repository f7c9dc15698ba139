// Stand-in for SuperToasts 2.x Style (not served; plain Java; the served 1.3.4 has another API): a toast style.
// The stand-in SuperToast shows platform text toasts, which take no style.
package com.github.johnpersano.supertoasts.library;

public class Style {
    public static Style grey() {
        return new Style();
    }
}
