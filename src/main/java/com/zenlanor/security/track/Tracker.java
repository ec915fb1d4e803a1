package com.zenlanor.security.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the app's analytics events until they are sent.
 */
public class Tracker {

    public static class DefaultTracker {

        private static final List<String> sPendingEvents = new ArrayList<String>();

        /**
         * Queues a launch event.
         */
        public static void trackOnCreate(Context context) {
            synchronized (sPendingEvents) {
                sPendingEvents.add("launch:" + context.getPackageName() + ":" + System.currentTimeMillis());
            }
        }

        /**
         * Sends the queued events and clears the queue.
         */
        public static void trackPendingEvents() {
            synchronized (sPendingEvents) {
                for (String event : sPendingEvents) {
                    BelugaTracker.send(event);
                }
                sPendingEvents.clear();
            }
        }
    }
}
