/*
 * Reads network-specific settings from server JSON: keys "m" and "a" as booleans, and keys "ct"
 * and "vl" as names mapped to enum constants. Any failure, whether a missing key or an unknown
 * name, is rethrown as NetworkConfigReadException.
 */
package com.bribetra.sdk.appnext;

import com.bribetra.sdk.error.config.NetworkConfigReadException;
import com.bribetra.sdk.mediation.NetworkParams;

import org.json.JSONObject;

public final class AppNextParams extends NetworkParams {

    public boolean strictMode;
    public boolean cacheEnabled;
    public CreativeType creativeType;
    public VideoLength videoLength;

    public AppNextParams(JSONObject jsonFromServer) throws NetworkConfigReadException {
        super(jsonFromServer);
        try {
            this.strictMode = jsonFromServer.getBoolean("m");
            this.cacheEnabled = jsonFromServer.getBoolean("a");
            this.creativeType = CreativeType.fromKey(jsonFromServer.getString("ct"));
            this.videoLength = VideoLength.fromKey(jsonFromServer.getString("vl"));
        } catch (Exception e) {
            throw new NetworkConfigReadException("AppNext", e);
        }
    }

    @Override
    public final String getName() {
        return "AppNext";
    }

    /**
     * Maps a server key to a duration string; for example, "LONG" gives duration "30".
     */
    public enum VideoLength {
        SHORT("SHORT", "15"),
        LONG("LONG", "30");

        String duration;
        private String key;

        VideoLength(String key, String duration) {
            this.key = key;
            this.duration = duration;
        }

        public static VideoLength fromKey(String key) {
            // Matching is exact and case-sensitive, so "long" or a null key finds no constant and
            // falls through to the exception.
            for (VideoLength type : VideoLength.values().clone()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }

            throw new IllegalStateException("'" + key + "'  is not a valid AppNext " +
                    "video length.");
        }
    }

    public enum CreativeType {
        /**
         * Each constant pairs the server key with a value and a target; MANAGED, for example, has
         * value "managed" and target "all".
         */
        MANAGED("MANAGED", "managed", "all"),
        STATIC("STATIC", "static", "static"),
        VIDEO("VIDEO", "video", "video");

        String target;
        private String key;
        String value;

        CreativeType(String key, String value, String target) {
            this.key = key;
            this.value = value;
            this.target = target;
        }

        /**
         * The lookup is case-sensitive like VideoLength's, but it throws IllegalArgumentException;
         * the constructor catches both kinds.
         */
        public static CreativeType fromKey(String key) {
            for (CreativeType type : CreativeType.values().clone()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }

            throw new IllegalArgumentException("'" + key + "' is not a valid AppNext " +
                    "creative type.");
        }
    }

}
