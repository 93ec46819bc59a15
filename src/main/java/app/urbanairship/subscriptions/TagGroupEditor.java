package app.urbanairship.subscriptions;

import androidx.annotation.NonNull;

import app.concurrent.StringUtils;

import com.urbanairship.UALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Subclasses may override {@link TagGroupEditor#isValidTagGroup(String)} to control which tag groups are valid for
 * {@link TagGroupEditor#addTags(String, Set)} and {@link TagGroupEditor#removeTags(String, Set)} operations.
 */
public class TagGroupEditor  {

  /**
   * Operations are queued in call order, and apply() collapses them into the final list.
   */
  private final List<TagGroupMutation> operations = new ArrayList<>();

  /**
   * Add tags to a tag group.
   *
   * @param group The tag group ID.
   * @param tags A set of tags.
   * @return The TagGroupEditor.
   */
  @NonNull
  public TagGroupEditor addTags(@NonNull String group, @NonNull Set<String> tags) {
    // Trimming first turns a whitespace-only group ID into an empty one, which is rejected with a
    // log.
    group = group.trim();
    if (StringUtils.isEmpty(group)) {
      UALog.e("The tag group ID string cannot be null.");
      return this;
    }

    // Groups rejected by isValidTagGroup are dropped without any log.
    if (!isValidTagGroup(group)) {
      return this;
    }

    // Only normalized tags are queued. If none remain, nothing is recorded.
    Set<String> cleanedTags = TagUtils.normalizeTags(tags);
    if (cleanedTags.isEmpty()) {
      return this;
    }

    operations.add(TagGroupMutation.newAddTagsMutation(group, cleanedTags));
    return this;
  }

  /**
   * Remove tags from a tag group.
   *
   * @param group The tag group ID.
   * @param tags A set of tags.
   * @return The TagGroupEditor.
   */
  @NonNull
  public TagGroupEditor removeTags(@NonNull String group, @NonNull Set<String> tags) {
    group = group.trim();

    if (StringUtils.isEmpty(group)) {
      UALog.e("The tag group ID string cannot be null.");
      return this;
    }

    if (!isValidTagGroup(group)) {
      return this;
    }

    Set<String> cleanedTags = TagUtils.normalizeTags(tags);
    if (cleanedTags.isEmpty()) {
      return this;
    }

    operations.add(TagGroupMutation.newRemoveTagsMutation(group, cleanedTags));
    return this;
  }

  /**
   * Applies pending changes.
   */
  public void apply() {
    // operations is not cleared, so calling apply() twice submits the same changes again.
    applyOperations(TagGroupMutation.collapseMutations(operations));
  }

  /**
   * Called to apply the pending operations.
   */
  protected void applyOperations(@NonNull List<TagGroupMutation> operations) {}

  /**
   * Used to enforce requirements on the tag group. If this method returns false then
   * the add or remove tag operation won't be attempted.
   * <p>
   * By default this always returns <code>true</code>.
   *
   * @param group The tag group ID.
   */
  protected boolean isValidTagGroup(@NonNull String group) {
    return true;
  }
}
