/*
 * Stand-in for the cloud SDK (com.avos.avoscloud), which no registry here serves. The "cloud" is
 * one in-memory store in this process, shared by all threads, kept per class name: save() stores a
 * copy of the object's fields, AVQuery.find() hands out new copies.
 */
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AVObject implements Parcelable {
    static final Map<String, Map<String, AVObject>> STORE = new HashMap<>();
    private static final Map<String, Class<? extends AVObject>> SUBCLASSES = new HashMap<>();

    private final String className;
    String objectId;
    Date createdAt;
    final Map<String, Object> fields = new HashMap<>();

    /** For subclasses: the class name comes from their @AVClassName. */
    public AVObject() {
        this.className = classNameOf(getClass());
    }

    public AVObject(String className) {
        this.className = className;
    }

    static String classNameOf(Class<?> type) {
        AVClassName name = type.getAnnotation(AVClassName.class);
        return name == null ? type.getSimpleName() : name.value();
    }

    public static void registerSubclass(Class<? extends AVObject> type) {
        synchronized (SUBCLASSES) {
            SUBCLASSES.put(classNameOf(type), type);
        }
    }

    /** A new, empty instance of the subclass registered for className, or a plain AVObject. */
    static AVObject create(String className) {
        Class<? extends AVObject> type;
        synchronized (SUBCLASSES) {
            type = SUBCLASSES.get(className);
        }
        try {
            return type == null ? new AVObject(className) : type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new instance of this object's class holding a copy of its id, date and fields. */
    AVObject copy() {
        AVObject copy = create(className);
        copy.objectId = objectId;
        copy.createdAt = createdAt;
        copy.fields.putAll(fields);
        return copy;
    }

    public void put(String key, Object value) {
        synchronized (fields) {
            fields.put(key, value);
        }
    }

    private Object get(String key) {
        synchronized (fields) {
            return fields.get(key);
        }
    }

    public String getString(String key) {
        return (String) get(key);
    }

    public int getInt(String key) {
        Object value = get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value != null && (Boolean) value;
    }

    public Date getDate(String key) {
        return (Date) get(key);
    }

    /**
     * The first save gives the object its id and creation date; a later one replaces the stored
     * copy.
     */
    public void save() throws AVException {
        AVOSCloud.check("save " + className);
        synchronized (STORE) {
            if (objectId == null) {
                objectId = UUID.randomUUID().toString();
                createdAt = new Date();
            }
            Map<String, AVObject> table = STORE.computeIfAbsent(className, name -> new LinkedHashMap<>());
            synchronized (fields) {
                table.put(objectId, copy());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(objectId);
        dest.writeLong(createdAt == null ? -1 : createdAt.getTime());
        synchronized (fields) {
            dest.writeMap(fields);
        }
    }

    public static class AVObjectCreator implements Parcelable.Creator<AVObject> {
        public static final AVObjectCreator instance = new AVObjectCreator();

        @Override
        public AVObject createFromParcel(Parcel source) {
            AVObject object = create(source.readString());
            object.objectId = source.readString();
            long created = source.readLong();
            object.createdAt = created < 0 ? null : new Date(created);
            source.readMap(object.fields, AVObject.class.getClassLoader());
            return object;
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    }
}
