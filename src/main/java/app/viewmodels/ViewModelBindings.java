package app.viewmodels;

/**
 * Adds no members of its own to ViewModelKeys.KeyBindings.
 */
public interface ViewModelBindings extends ViewModelKeys.KeyBindings {
}
