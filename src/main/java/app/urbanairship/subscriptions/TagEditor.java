package app.urbanairship.subscriptions;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/** An editor for tags that batches add and remove operations. */
public abstract class TagEditor {

  private boolean clearAll = false;
  private final Set<String> tagsToAdd = new HashSet<>();
  private final Set<String> tagsToRemove = new HashSet<>();

  protected TagEditor() {}

  /**
   * Applies any pending changes made through using this editor.
   */
  protected abstract void applyChanges(boolean clearAll,
      @NonNull Set<String> tagsToAdd,
      @NonNull Set<String> tagsToRemove);

  /**
   * Applies pending changes.
   */
  public void apply() {
    // The live sets are passed rather than snapshots, and pending tags remain after apply().
    applyChanges(clearAll, tagsToAdd, tagsToRemove);
  }

  /**
   * Marks the specified tags for removal.
   */
  @NonNull
  public TagEditor removeTags(@NonNull final Set<String> tags) {
    // A tag lives in at most one of the two sets, so the latest add or remove for it wins.
    tagsToAdd.removeAll(tags);
    tagsToRemove.addAll(tags);
    return this;
  }

  /**
   * Marks the specified tag for removal.
   */
  @NonNull
  public TagEditor removeTag(@NonNull String tag) {
    tagsToAdd.remove(tag);
    tagsToRemove.add(tag);
    return this;
  }

  /**
   * Adds the specified tags to this editor.
   */
  @NonNull
  public TagEditor addTags(@NonNull final Set<String> tags) {
    // A later add cancels an earlier removal. Tags are not trimmed or normalized here.
    tagsToRemove.removeAll(tags);
    tagsToAdd.addAll(tags);
    return this;
  }

  /**
   * Adds the specified tag to this editor.
   */
  @NonNull
  public TagEditor addTag(@NonNull String tag) {
    tagsToRemove.remove(tag);
    tagsToAdd.add(tag);
    return this;
  }
}
