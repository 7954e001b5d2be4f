// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime is not served by any registry).
package androidx.databinding;

public interface DataBindingComponent {
}
