// Stand-in for the Urban Airship push manager (the Airship SDK is not served): keeps the channel
// tags and opt-in on the device; it has no channel token until a channel is registered.
package notifications2;

import app.push2.PushProvider;
import app.push2.PushService;
import app.push2.Tag;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AirshipPushManager implements PushService {
  private final Set<String> tags = new LinkedHashSet<>();
  private boolean subscribed;
  private String token;

  @Override public PushProvider getType() { return PushProvider.Airship; }

  @Override public void setSubscribed(boolean enabled) { subscribed = enabled; }

  public boolean isSubscribed() { return subscribed; }

  @Override public void refresh() { }

  @Override public void addTag2(String key) { tags.add(key); }

  @Override public void removeTag(String key) { tags.remove(key); }

  public String getToken() { return token; }

  public void setTags(Set<String> keySet) {
    tags.clear();
    tags.addAll(keySet);
  }

  public List<Tag> getTags() {
    List<Tag> list = new ArrayList<>();
    for (String key : tags) list.add(new Tag(key, "true"));
    return list;
  }
}
