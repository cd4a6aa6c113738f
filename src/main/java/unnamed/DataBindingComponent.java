package unnamed;

/**
 * Handed through the bindings to their layouts; the app's layouts use no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
