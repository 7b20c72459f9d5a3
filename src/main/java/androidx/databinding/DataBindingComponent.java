package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for each app. The layouts
 * here use no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
