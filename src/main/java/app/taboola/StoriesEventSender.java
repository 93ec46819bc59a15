/*
 * Forwards stories events from the app to a classic unit's web unit. setClassicUnit must run
 * first, because it caches the web unit and its view manager, and each send method skips sending
 * while these are null. Click and generic story events go to the web unit as a pair of A/B-test
 * and story-step events with the same name and data. Close and visible events are emitted as JSON
 * on the view manager's bridge under "storiesEvent".
 */
package app.taboola;

import androidx.annotation.Nullable;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.tblweb.TBLWebUnit;
import com.taboola.android.tblweb.TBLWebViewManager;
import com.taboola.android.utils.l_2;

import org.json.JSONObject;

import storyevents.ABTestEvent;
import storyevents.ABTestEventData;
import storyevents.StoryStepEvent;

/**
 * Sends stories events from the application to the Taboola web unit.
 */
public class StoriesEventSender {

    private static final String TAG = "b";
    private TBLClassicUnit taboolaClassicUnit;
    private TBLWebUnit tblWebUnit;
    private TBLWebViewManager tblWebViewManager;

    /**
     * Both factories take the same name and data, so sendEvents gets a matched pair. The data is
     * null for plain story events.
     */
    private ABTestEventData createAbTestEvent(String event, @Nullable String data) {
        return new ABTestEvent(event, data);
    }

    private StoryStepEvent createStoryStepEvent(String event, @Nullable String data) {
        return new StoryStepEvent(event, data);
    }

    /**
     * Both events go to the same web unit, the A/B test event first. With no web unit, neither is
     * sent and only l_2.a is called.
     */
    private void sendEvents(ABTestEventData abTestEventData, StoryStepEvent storyStepEvent) {
        if (tblWebUnit != null) {
            tblWebUnit.sendABTestEvents(abTestEventData);
            tblWebUnit.sendStoryStepEvents(storyStepEvent);
        } else {
            l_2.a(TAG, "Unable to send ABTestEvents and StoryStepEvents, because tblWebUnit is null");
        }
    }

    public void sendCarouselClickEvent(String id) {
        try {
            // For id "42" the payload is {"id":"42"}, and a null id gives {} because
            // JSONObject.put drops null values. The same string goes into both events.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            String data = jsonObject.toString();
            sendEvents(
                    createAbTestEvent("carouselClick", data),
                    createStoryStepEvent("carouselClick", data)
            );
            l_2.a(TAG, String.format("sendCarouselClickEvent was sent with id %s (Story steps and A/B tests)", id));
        } catch (Throwable throwable) {
            l_2.b(TAG, String.format("sendClickEvent, Failed to create event data or sending data, message - %s", throwable.getLocalizedMessage()));
        }
    }

    public void sendStoryEvent(String event) {
        try {
            sendEvents(
                    createAbTestEvent(event, null),
                    createStoryStepEvent(event, null)
            );
            l_2.a(TAG, String.format("%s event was sent (Story steps and A/B tests)", event));
        } catch (Throwable throwable) {
            l_2.b(TAG, String.format("sendStoryEvent, Failed to create event data or sending data, message - %s", throwable.getLocalizedMessage()));
        }
    }

    public void setClassicUnit(TBLClassicUnit taboolaClassicUnit) {
        this.taboolaClassicUnit = taboolaClassicUnit;
        // The argument must be non-null, because getTBLWebUnit is called on it directly. The
        // manager is cached only when a web unit exists.
        tblWebUnit = taboolaClassicUnit.getTBLWebUnit();
        if (tblWebUnit != null) {
            tblWebViewManager = tblWebUnit.getWebViewManager();
        }
    }

    /**
     * Emits a stories "closed" event on the Taboola bridge.
     */
    public void sendStoriesCloseEvent() {
        // The payload is always {"event":"closed"}. With no manager it is still built, but nothing
        // is emitted and l_2 is not called.
        JSONObject storiesCloseEvent = new JSONObject();
        try {
            storiesCloseEvent.put("event", "closed");

            if (tblWebViewManager != null) {
                tblWebViewManager.emitTaboolaBridgeEvent("storiesEvent", storiesCloseEvent.toString());
                l_2.a(TAG, "storiesCloseEvent was sent");
            }
        } catch (Throwable throwable) {
            l_2.b(TAG, String.format("storiesCloseEvent : %s", throwable.getLocalizedMessage()));
        }
    }

    /**
     * Emits a stories "visible" event with the given index on the Taboola bridge.
     */
    public void sendStoriesVisibleEvent(int index) {
        JSONObject storiesVisibleEvent = new JSONObject();
        try {
            storiesVisibleEvent.put("event", "visible");
            // The index is stored as a string, so index 3 gives {"event":"visible","index":"3"},
            // with keys in insertion order.
            storiesVisibleEvent.put("index", String.valueOf(index));

            if (tblWebViewManager != null) {
                tblWebViewManager.emitTaboolaBridgeEvent("storiesEvent", storiesVisibleEvent.toString());
                l_2.a(TAG, String.format("storiesVisibleEvent was sent with index %s", index));
            }
        } catch (Throwable throwable) {
            l_2.b(TAG, String.format("storiesVisibleEvent : %s", throwable.getLocalizedMessage()));
        }
    }
}
