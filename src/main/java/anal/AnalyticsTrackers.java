/*
 * Keeps one process-wide object that hands out analytics trackers. Each tracker is created on
 * first request and cached per Target. initialize must run exactly once before getInstance; a
 * second initialize, or an early getInstance, throws IllegalStateException.
 */
package anal;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import es.solbemex.and.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a method for a given {@link AnalyticsTrackers.Target} to get the appropriate tracker.
 */


    public final class AnalyticsTrackers {

        public enum Target {
            APP,
        }

        private static AnalyticsTrackers sInstance;

        /**
         * Both static methods lock the class, so concurrent first calls cannot create two
         * instances.
         */
        public static synchronized void initialize(Context context) {
            if (sInstance != null) {
                throw new IllegalStateException("Extra call to initialize analytics trackers");
            }

            sInstance = new AnalyticsTrackers(context);
        }

        public static synchronized AnalyticsTrackers getInstance() {
            if (sInstance == null) {
                throw new IllegalStateException("Call initialize() before getInstance()");
            }

            return sInstance;
        }

        private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
        private final Context mContext;

        /**
         * Don't instantiate directly - use {@link #getInstance()} instead.
         */
        private AnalyticsTrackers(Context context) {
            // Only the application context is kept, so the singleton does not hold on to the
            // Activity passed in.
            mContext = context.getApplicationContext();
        }

        public synchronized Tracker get(Target target) {
            // On a miss the tracker is built from the XML config and stored; later calls return
            // the same object from the map.
            if (!mTrackers.containsKey(target)) {
                Tracker tracker;
                switch (target) {
                    case APP:
                        tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.analytics_global_config);
                        break;

                    default:
                        throw new IllegalArgumentException("Unhandled analytics target " + target);
                }
                mTrackers.put(target, tracker);
            }
            return mTrackers.get(target);
        }
    }
