/*
 * Callback handed a session info object once one is available.
 */
package app.taboola.session;

import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;

public interface SessionInfoListener {
  void onSessionInfo(TBLSessionInfo tblSessionInfo);
}
