package app.urbanairship.subscriptions;

import androidx.annotation.NonNull;

import app.concurrent.ConfigSource;
import app.concurrent.StringUtils;

import com.urbanairship.UALog;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor for subscription lists that batches subscribe and unsubscribe operations.
 * <p>
 * To ensure changes are applied, call {@link #apply()}.
 */
public abstract class SubscriptionListEditor {

  /**
   * Mutations are kept in call order, and apply() collapses them before handing them over.
   */
  private final List<SubscriptionList> pendingLists = new ArrayList<>();
  private final ConfigSource configSource;

  /**
   * Constructs a new {@link SubscriptionListEditor} instance.
   */
  protected SubscriptionListEditor(@NonNull ConfigSource configSource) {
    this.configSource = configSource;
  }

  /**
   * Called to apply subscription list changes.
   *
   * @param lists The list of pending operations.
   */
  protected abstract void applyLists(@NonNull List<SubscriptionList> lists);

  /**
   * Applies pending changes.
   */
  public void apply() {
    // pendingLists is not cleared, so a second apply() passes the same mutations again.
    applyLists(SubscriptionList.collapseMutations(pendingLists));
  }

  /**
   * Subscribes to a list.
   *
   * @param subscriptionListId The subscription list ID.
   * @return The editor instance.
   */
  @NonNull
  public SubscriptionListEditor addList(@NonNull String subscriptionListId) {
    // Trimming first makes a whitespace-only ID count as empty, so it is dropped with an error
    // log.
    subscriptionListId = subscriptionListId.trim();

    if (StringUtils.isEmpty(subscriptionListId)) {
      UALog.e("The subscription list ID must not be null or empty.");
      return this;
    }

    // Each mutation is stamped with the time it was queued, read from configSource, not the time
    // of apply().
    pendingLists.add(SubscriptionList.newSubscribeMutation(subscriptionListId, configSource.currentTimeMillis()));

    return this;
  }

  /**
   * Unsubscribes from a list.
   *
   * @param subscriptionListId The subscription list ID.
   * @return The editor instance.
   */
  @NonNull
  public SubscriptionListEditor removeList(@NonNull String subscriptionListId) {
    // Same trimming and empty-ID rules as addList.
    subscriptionListId = subscriptionListId.trim();

    if (StringUtils.isEmpty(subscriptionListId)) {
      UALog.e("The subscription list ID must not be null or empty.");
      return this;
    }

    pendingLists.add(SubscriptionList.newUnsubscribeMutation(subscriptionListId, configSource.currentTimeMillis()));

    return this;
  }
}
