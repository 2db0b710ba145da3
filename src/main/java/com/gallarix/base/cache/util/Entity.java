package com.gallarix.base.cache.util;

/**
 * One entry of the disk cache: its group and sub-group, its size in bytes, when it was stored
 * (ms), how long it stays valid (s) and the type of its content.
 */
public class Entity {
    final String group;
    final String subGroup;
    final long size;
    final long storeTime;
    final long expiredInterval;
    final String type;

    Entity(String group, String subGroup, long size, long storeTime, long expiredInterval, String type) {
        this.group = group;
        this.subGroup = subGroup;
        this.size = size;
        this.storeTime = storeTime;
        this.expiredInterval = expiredInterval;
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    boolean isExpired(long now) {
        return now > storeTime + expiredInterval * 1000;
    }
}
