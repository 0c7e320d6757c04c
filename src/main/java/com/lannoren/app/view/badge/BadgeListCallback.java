/*
 * Receives whether a batch badge query succeeded and one info per request.
 */
package com.lannoren.app.view.badge;

import java.util.List;

public interface BadgeListCallback<T> {
    void onCallback(boolean success, List<T> infos);
}
