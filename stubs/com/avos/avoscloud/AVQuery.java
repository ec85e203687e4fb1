/*
 * Stand-in for the cloud SDK (com.avos.avoscloud), which no registry here serves: queries the
 * in-memory store that AVObject.save() fills.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVQuery<T extends AVObject> {
    private final Class<T> type;
    private final Map<String, Object> equalTo = new HashMap<>();
    private final List<String> ascending = new ArrayList<>();

    private AVQuery(Class<T> type) {
        this.type = type;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> type) {
        return new AVQuery<T>(type);
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVQuery<T> addAscendingOrder(String key) {
        ascending.add(key);
        return this;
    }

    /**
     * New instances holding copies of the stored objects that match, in the order asked for
     * (otherwise in the order they were first saved).
     */
    public List<T> find() throws AVException {
        // Unlike the real SDK, whose find sends the query to the cloud service, this stub only
        // scans objects saved earlier in this process, so nothing saved elsewhere or by an earlier
        // run is found.
        String className = AVObject.classNameOf(type);
        AVOSCloud.check("find " + className);
        List<T> result = new ArrayList<>();
        synchronized (AVObject.STORE) {
            Map<String, AVObject> table = AVObject.STORE.get(className);
            if (table != null) {
                for (AVObject stored : table.values()) {
                    if (matches(stored)) {
                        result.add(type.cast(stored.copy()));
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                for (String key : ascending) {
                    int order = compareValues(valueOf(lhs, key), valueOf(rhs, key));
                    if (order != 0) {
                        return order;
                    }
                }
                return 0;
            }
        });
        return result;
    }

    private boolean matches(AVObject object) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            if (!Objects.equals(object.fields.get(condition.getKey()), condition.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Object valueOf(AVObject object, String key) {
        return "createdAt".equals(key) ? object.createdAt : object.fields.get(key);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object lhs, Object rhs) {
        if (lhs == null || rhs == null) {
            return lhs == null ? (rhs == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) lhs).compareTo(rhs);
    }
}
