/*
 * Supplies a session info object to listeners. It prefers one the caller already holds, then one
 * cached from an earlier download, and only otherwise asks the network manager's events handler
 * for a new one. Requests arriving while a download is in flight are queued on the shared listener
 * list, and one response answers them all. A valid response is cached and flushes the queue, while
 * an invalid one or an error only clears the downloading flag.
 */
package app.taboola.session;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.eventsmanager.TBLSessionInfo;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.l_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class SessionManager {
  private static final String TAG = "b";
  private TBLNetworkManager networkManager;
  /**
   * Listeners awaiting a download; they stay here after an invalid response or an error and are
   * notified by the next successful fetch.
   */
  public ArrayList<SessionInfoListener> listeners;
  private TBLSessionInfo sessionInfo;
  private boolean downloading;

  public SessionManager(TBLNetworkManager networkManager) {
    this.networkManager = networkManager;
    this.listeners = new ArrayList<>();
    this.downloading = false;
  }

  private void fetchSessionFromServer(final TBLPublisherInfo publisherInfo,
      SessionInfoListener sessionInfoListener) {
    // Added before the flag check, so a caller arriving mid-download is served by the request
    // already running.
    this.listeners.add(sessionInfoListener);
    if (this.downloading) {
      l_2.a(TAG, "getSessionFromServer | Currently downloading, adding listener.");
    } else {
      l_2.a(TAG, "getSessionFromServer | Fetching session info from server...");
      this.downloading = true;
      this.networkManager.getEventsManagerHandler().getSessionInfo(publisherInfo, new HttpManager.NetworkResponse() {
        public void onResponse(HttpResponse httpResponse) {
          l_2.a(TAG, "getSessionFromServer | got session!");
          TBLSessionInfo sessionInfo = new TBLSessionInfo(httpResponse.mMessage);
          if (sessionInfo.isValid()) {
            l_2.a(TAG, "getSessionFromServer | New server session valid.");
            SessionManager.this.sessionInfo = sessionInfo;
            Iterator<SessionInfoListener> iterator = SessionManager.this.listeners.iterator();
            while (iterator.hasNext()) {
              SessionInfoListener listener = iterator.next();
              listener.onSessionInfo(SessionManager.this.sessionInfo);
            }
            // Cleared only after every queued listener has been called, so none is dropped or
            // called twice for this session.
            SessionManager.this.listeners.clear();
          } else {
            l_2.b(TAG, "getSessionFromServer | Session invalid, not sending events.");
          }

          SessionManager.this.downloading = false;
        }

        public void onError(HttpError httpError) {
          l_2.b(TAG, "getSessionFromServer | Error retrieving sessionInfo, cannot currently send events. Error: " + httpError.toString());
          SessionManager.this.downloading = false;
        }
      });
    }
  }

  public synchronized void getSession(TBLPublisherInfo info,
      TBLSessionInfo callingSessionIno, SessionInfoListener listener) {
    // A valid caller-supplied session wins and is not cached, so the stored session is left
    // unchanged.
    if (callingSessionIno != null && callingSessionIno.isValid()) {
      l_2.a(TAG, "getSession | Using calling session info in memory.");
      listener.onSessionInfo(callingSessionIno);
    } else if (this.sessionInfo != null && this.sessionInfo.isValid()) {
      l_2.a(TAG, "getSession | Using downloaded session info (existing session in memory).");
      listener.onSessionInfo(this.sessionInfo);
    } else {
      this.fetchSessionFromServer(info, listener);
    }
  }

  static String getTag() {
    return TAG;
  }
}
