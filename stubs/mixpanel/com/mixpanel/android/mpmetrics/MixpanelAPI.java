// Stand-in for com.mixpanel.android:mixpanel-android's MixpanelAPI (with its People interface): one
// instance per project token, a generated distinct id until identify() names the user, super
// properties merged into each tracked event, and people properties; with no Mixpanel server here,
// flush() just empties the queue of tracked events (their names stay for tests to read).
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;

public class MixpanelAPI {

    public interface People {
        void identify(String distinctId);
        void set(String propertyName, Object value);
        void setOnce(String propertyName, Object value);
        void increment(String name, Number increment);
        void union(String name, JSONArray value);
        void remove(String name, Object value);
        void unset(String name);
    }

    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final String token;
    private String distinctId;
    /**
     * Super properties live only as long as the process here; Mixpanel saves them in preferences
     * with the distinct id.
     */
    private final Map<String, Object> superProperties = new LinkedHashMap<>();
    private final List<Map<String, Object>> queuedEvents = new ArrayList<>();
    private final List<String> trackedEventNames = new ArrayList<>();
    private final PeopleImpl people = new PeopleImpl();

    private MixpanelAPI(String token) {
        this.token = token;
        // A new id each time the instance is made, kept only in memory; Mixpanel keeps the
        // distinct id in preferences, so it survives a restart.
        this.distinctId = UUID.randomUUID().toString();
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (instances) {
            MixpanelAPI instance = instances.get(token);
            if (instance == null) {
                instance = new MixpanelAPI(token);
                instances.put(token, instance);
            }
            return instance;
        }
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void registerSuperPropertiesMap(Map<String, Object> superPropertiesMap) {
        superProperties.putAll(superPropertiesMap);
    }

    public synchronized void registerSuperPropertiesOnceMap(Map<String, Object> superPropertiesMap) {
        for (Map.Entry<String, Object> e : superPropertiesMap.entrySet()) {
            if (!superProperties.containsKey(e.getKey())) superProperties.put(e.getKey(), e.getValue());
        }
    }

    public synchronized void trackMap(String eventName, Map<String, Object> properties) {
        Map<String, Object> event = new LinkedHashMap<>(superProperties);
        if (properties != null) event.putAll(properties);
        event.put("event", eventName);
        // The event gets only these keys; Mixpanel's own tracking also adds automatic properties
        // such as the OS and library version.
        event.put("distinct_id", distinctId);
        event.put("time", System.currentTimeMillis());
        queuedEvents.add(event);
        trackedEventNames.add(eventName);
    }

    /** For tests: the names of the events tracked on this instance, oldest first. */
    public synchronized List<String> getTrackedEventNames() {
        return new ArrayList<>(trackedEventNames);
    }

    public synchronized void flush() {
        queuedEvents.clear();
    }

    /** Forgets the user: a new distinct id, no super or people properties. */
    public synchronized void reset() {
        distinctId = UUID.randomUUID().toString();
        superProperties.clear();
        queuedEvents.clear();
        people.clear();
    }

    private final class PeopleImpl implements People {
        private final Map<String, Object> properties = new LinkedHashMap<>();
        private String peopleDistinctId;

        @Override public synchronized void identify(String distinctId) {
            peopleDistinctId = distinctId;
        }

        @Override public synchronized void set(String propertyName, Object value) {
            properties.put(propertyName, value);
        }

        @Override public synchronized void setOnce(String propertyName, Object value) {
            if (!properties.containsKey(propertyName)) properties.put(propertyName, value);
        }

        @Override public synchronized void increment(String name, Number increment) {
            Object old = properties.get(name);
            double base = old instanceof Number ? ((Number) old).doubleValue() : 0;
            properties.put(name, base + increment.doubleValue());
        }

        @Override public synchronized void union(String name, JSONArray value) {
            JSONArray list = properties.get(name) instanceof JSONArray ? (JSONArray) properties.get(name) : new JSONArray();
            for (int i = 0; i < value.length(); i++) {
                Object item = value.opt(i);
                if (indexOf(list, item) < 0) list.put(item);
            }
            properties.put(name, list);
        }

        @Override public synchronized void remove(String name, Object value) {
            if (!(properties.get(name) instanceof JSONArray)) return;
            JSONArray list = (JSONArray) properties.get(name);
            int at;
            while ((at = indexOf(list, value)) >= 0) list.remove(at);
        }

        @Override public synchronized void unset(String name) {
            properties.remove(name);
        }

        synchronized void clear() {
            properties.clear();
            peopleDistinctId = null;
        }

        private int indexOf(JSONArray list, Object item) {
            for (int i = 0; i < list.length(); i++) {
                if (String.valueOf(list.opt(i)).equals(String.valueOf(item))) return i;
            }
            return -1;
        }
    }
}
