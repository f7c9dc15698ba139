// Stand-in for the data-binding runtime (com.android.databinding:library is not served).
package android.databinding;

public interface InverseBindingListener {
    void onChange();
}
