/*
 * Records a load status per resource name and answers whether every recorded resource has finished
 * loading. setStatus maps a text label through ResourceStatus.fromLabel and stores the result
 * under the resource name, replacing any earlier status, while isAllLoaded scans the same map.
 * Both lock on the map, and summary is only called while that lock is held.
 */
package com.bribetra.sdk.status;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public final class ResourceTracker {

    /**
     * Maps each resource name to its latest status; a plain HashMap, so every access goes through
     * a synchronized block on this map.
     */
    private Map<String, ResourceStatus> statuses = new HashMap<String, ResourceStatus>();


    /*
     * Sommaire
     */

    private String summary() {
        int newCount = 0;
        int readyCount = 0;
        int inErrorCount = 0;
        for (String key : this.statuses.keySet()) {
            switch (this.statuses.get(key)) {
                case LOADING:
                    newCount++;
                    break;
                case LOADED:
                    readyCount++;
                    break;
                case ERROR:
                    inErrorCount++;
                    break;
            }
        }
        // The total counts every status, e.g. 2 loaded, 1 loading and 1 in error give
        // "resources=[2/4] inError=[1]".
        return String.format(Locale.US, "resources=[%d/%d] inError=[%d]", readyCount, newCount + readyCount + inErrorCount, inErrorCount);
    }

    /*
     * Status
     */

    public final void setStatus(String status, String resource) {
        // Unrecognised labels give null; they are ignored, so no null is stored as a status.
        ResourceStatus resourceStatus = ResourceStatus.fromLabel(status);
        if (resourceStatus == null) {
            return;
        }
        synchronized (this.statuses) {
            this.statuses.put(resource, resourceStatus);
            Object[] logArgs = {this.summary(), resourceStatus.name(), resource.toString()};
        }
    }

    public final boolean isAllLoaded(boolean withoutError) {
        synchronized (this.statuses) {
            // An empty tracker counts as not loaded, so false is returned until some status has
            // been set.
            if (this.statuses.size() == 0) {
                return false;
            }
            for (String key : this.statuses.keySet()) {
                // Any LOADING or ERROR entry makes the result false, whatever withoutError is.
                if (this.statuses.get(key) != ResourceStatus.LOADED) {
                    if (withoutError) {
                        String summary = this.summary();
                    }
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Les différents états possibles d'une ressource
     */
    public enum ResourceStatus {
        /**
         * setStatus accepts the label text, not the constant name: LOADING is set with "new".
         */
        LOADING("new"),
        LOADED("loaded"),
        ERROR("error");

        private String label;

        ResourceStatus(String label) {
            this.label = label;
        }

        public static ResourceStatus fromLabel(String label) {
            // Labels match exactly and case-sensitively: "loaded" gives LOADED, while "Loaded" or
            // null gives null.
            for (ResourceStatus e : ResourceStatus.copyValues())
                if (e.label.equals(label))
                    return e;
            return null;
        }

        public static ResourceStatus[] copyValues() {
            return ResourceStatus.values().clone();
        }
    }

}
