package com.zenbetix.AndroidClient.Tournament;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec keep tabs as bare
 * specs and start no tab content. These let the framework's tab classes run as on a device; only
 * LocalActivityManager starts a tab's activity through Robolectric, as a child of the tab host's
 * activity, and hands its window to the TabHost.
 */
public class RealTabs {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    /**
     * Keeps one activity per tab id. Returning to a tab gets the same instance back, not a new
     * one.
     */
    @Implements(LocalActivityManager.class)
    public static class Manager {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, Activity> started = new HashMap<String, Activity>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            // current moves to the requested tab even when its activity was started earlier.
            current = started.get(id);
            if (current == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                org.robolectric.android.controller.ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
                // The parent is read from LocalActivityManager's private mParent, so the child's
                // getParent() is the tab host's activity.
                Shadows.shadowOf(child.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
                // Not made visible: the TabHost puts the child's window into its tab content.
                current = child.create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Null for an id that was never started.
            return started.get(id);
        }
    }
}
