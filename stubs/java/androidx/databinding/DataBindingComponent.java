// Stand-in for androidx.databinding.DataBindingComponent (generated into an app by the data-binding
// compiler; this app declares no instance adapters, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
