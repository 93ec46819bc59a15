/*
 * Puts a stories view inside a FrameLayout and links it to a classic unit's web view manager in
 * both directions. setupClassicUnit stores the unit and its manager and registers a listener that
 * sends manager callbacks to the stories view and data handler. The notify methods send calls the
 * other way, from the app to the manager, and they return early until a manager has been set.
 */
package app.taboola;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.a0_2;
import com.taboola.android.stories.carousel.view.d_2;
import com.taboola.android.tblweb.TBLWebViewManager;
import com.taboola.android.utils.f_2;
import com.taboola.android.utils.l_2;

import java.util.HashMap;

import extraproperties.ExtraPropertyKeys;
import storiesdata.StoriesDataHandler;
import storieslistener.StoriesListener;

/**
 * Creates the stories view and binds TBLWebViewManager events to it.
 */

public class StoriesCarouselView extends FrameLayout implements a0_2 {

    private static final String TAG = "c";

    private d_2 storiesView;

    private TBLClassicUnit classicUnit;
    private StoriesDataHandler storiesDataHandler;
    /**
     * Assigned only in setupClassicUnit. It stays null until that call gets a manager from the
     * unit's web unit.
     */
    private TBLWebViewManager webViewManager;

    public StoriesCarouselView(@NonNull Context context, StoriesListener tblStoriesUpdateListener) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // UI initializations
        storiesDataHandler = new StoriesDataHandler();
        // The d_2 receives this container as its second constructor argument, and the listener
        // registered in setupClassicUnit later calls into it.
        storiesView = new d_2(context, this);
        addView(storiesView);
    }

    /**
     * Clears the classic unit, if one is set.
     */
    @Override
    public void clear() {
        if (classicUnit != null) classicUnit.clear();
    }

    /**
     * Notify Taboola that fullscreen has been closed
     */
    public void notifyFullScreenClosed() {
        // Each notify method has this same guard. Before a manager exists, the call ends after
        // l_2.b and does not throw.
        if (webViewManager == null) {
            l_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        l_2.a(TAG, "TBLStoriesUnit | fullScreenDidClosed.");
        webViewManager.fullScreenDidClose();
    }

    /**
     * Notify Taboola that a click was made on story item
     */
    public void notifyStoryItemClicked(String categoryId) {
        if (webViewManager == null) {
            l_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        l_2.a(TAG, "TBLStoriesUnit | storiesViewItemClicked. categoryId = " + categoryId);
        webViewManager.clickOnStoriesView(categoryId);
    }

    public void notifyStoriesBackClicked() {
        if (webViewManager == null) {
            l_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        l_2.a(TAG, "TBLStoriesUnit | storiesNativeBackClicked.");
        webViewManager.storiesNativeBackClicked();
    }

    public TBLClassicUnit getClassicUnit() {
        return classicUnit;
    }

    public StoriesDataHandler getStoriesDataHandler() {
        return storiesDataHandler;
    }

    public StoriesListener getTBLStoriesListener() {
        return null;
    }

    public void setOrientationLock(boolean orientationLock) {
        if (storiesView != null) {
            storiesView.setOrientationLock(orientationLock);
        }
    }

    /**
     * Sets the classic unit, enables stories on it and registers the stories listener
     * on its web view manager.
     */

    public void setupClassicUnit(TBLClassicUnit tblClassicUnit) {
        this.classicUnit = tblClassicUnit;
        // Double-brace initialisation makes an anonymous HashMap subclass with one entry: the key
        // for f_2.ENABLE_STORIES mapped to the string "true".
        HashMap<String, String> unitExtraProperties = new HashMap<String, String>() {{
            put(ExtraPropertyKeys.keyOf(f_2.ENABLE_STORIES), "true");
        }};
        // A null unit skips the properties. The calls below then fail inside the try, so the catch
        // handles the failure and no listener is registered.
        if (classicUnit != null) classicUnit.setUnitExtraProperties(unitExtraProperties);

        try {
            storiesDataHandler.setClassicUnit(classicUnit);
            // The getTBLWebUnit() result is not checked. If it is null, this line throws, the
            // catch handles it, and webViewManager keeps its earlier value.
            webViewManager = classicUnit.getTBLWebUnit().getWebViewManager();

            if (webViewManager != null) {
                // Item clicks, back clicks and orientation changes go to the stories view's C, z
                // and A methods, and full-screen close goes to the data handler. All of them reach
                // these objects through this instance's fields.
                webViewManager.setStoriesInternalListener(new StoriesInternalListener() {

                    @Override
                    public void onItemClicked(String categoryId) {
                        storiesView.C(categoryId);
                    }

                    @Override
                    public void onBackClicked() {
                        storiesView.z();
                    }

                    @Override
                    public void onFullScreenClosed() {
                        storiesDataHandler.onFullScreenClosed();
                    }

                    @Override
                    public void onOrientationLockChanged(boolean orientationLock) {
                        storiesView.A(orientationLock);
                    }

                });
            }
        } catch (Exception e) {
            l_2.b(TAG, "Error setting up StoriesInternalListener. Msg: " + e.getMessage());
        }
    }
}
