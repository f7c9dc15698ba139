// Stand-in for the data-binding runtime (com.android.databinding:library is not served): the
// component interface that the compiler would generate. The app declares no binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
