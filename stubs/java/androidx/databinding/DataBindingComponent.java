/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * the component handed to bindings, through which they would reach instance binding adapters.
 * The app uses only static adapters, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
