package com.gallarix.base.cache.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A disk cache of one file per entry, in the folder "disk_cache" of its directory, with an index
 * file there ("index": one line per entry). A subclass makes the map of entries and the map of
 * groups in init(), and sets the directory and the largest size. An entry is found by its key and
 * a group, either the group or the sub-group it was stored under; it is dropped once expired.
 */
public abstract class DiskCache {
    private static final String INDEX = "index";

    protected Map<String, Entity> mEntities;
    protected Map<String, Set<String>> mGroup;
    protected long mSize;
    protected long mMaxsize;
    private String mDirectory;

    protected void init() {
    }

    public void setDirectory(String directory) {
        mDirectory = directory;
    }

    public String getDirectory() {
        return mDirectory;
    }

    public void setMaxsize(long maxsize) {
        mMaxsize = maxsize;
    }

    public long getMaxsize() {
        return mMaxsize;
    }

    public long getSize() {
        return mSize;
    }

    /** Loads the index the first time, or again after close(). */
    public synchronized void open() {
        if (mEntities != null) {
            return;
        }
        init();
        mSize = 0;
        try {
            for (String line : Files.readAllLines(new File(folder(), INDEX).toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                add(URLDecoder.decode(f[0], "UTF-8"), new Entity(f[1], f[2], Long.parseLong(f[3]), Long.parseLong(f[4]), Long.parseLong(f[5]), f[6]));
            }
        } catch (IOException | RuntimeException e) {
            // no index yet, or a broken one: the entries it names are not found
        }
    }

    public synchronized void close() {
        mEntities = null;
    }

    /** The content of the entry, or null when there is none in this group or it has expired. */
    public synchronized byte[] get(String group, String key) throws CacheException {
        Entity entity = mEntities.get(key);
        if (entity == null || !(group.equals(entity.group) || group.equals(entity.subGroup))) {
            return null;
        }
        if (entity.isExpired(System.currentTimeMillis())) {
            remove(key);
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file(key).toPath());
            if (bytes.length == entity.size) {
                return bytes;
            }
        } catch (IOException e) {
            // read as a broken entry below
        }
        remove(key);
        throw new CacheException("broken cache entry " + key);
    }

    public synchronized void put(String group, String subGroup, String key, byte[] bytes, long storeTime, long expiredInterval, String type) {
        try {
            folder().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file(key))) {
                out.write(bytes);
            }
        } catch (IOException e) {
            remove(key);
            return;
        }
        Entity old = mEntities.remove(key);
        if (old != null) {
            mSize -= old.getSize();
            for (String name : new String[]{old.group, old.subGroup}) {
                Set<String> keys = mGroup.get(name);
                if (keys != null) {
                    keys.remove(key);
                }
            }
        }
        add(key, new Entity(group, subGroup, bytes.length, storeTime, expiredInterval, type));
        writeIndex();
    }

    public synchronized void remove(String key) {
        Entity entity = mEntities.remove(key);
        if (entity != null) {
            mSize -= entity.getSize();
            for (String name : new String[]{entity.group, entity.subGroup}) {
                Set<String> keys = mGroup.get(name);
                if (keys != null) {
                    keys.remove(key);
                }
            }
        }
        removeCacheFile(key);
        writeIndex();
    }

    /** Removes every entry stored under this group or sub-group. */
    public synchronized void removeByGroup(String group) {
        Set<String> keys = mGroup.remove(group);
        for (String key : keys == null ? new ArrayList<String>() : new ArrayList<>(keys)) {
            remove(key);
        }
    }

    protected void removeCacheFile(String key) {
        file(key).delete();
    }

    private void add(String key, Entity entity) {
        mSize += entity.getSize();
        mEntities.put(key, entity);
        for (String name : new String[]{entity.group, entity.subGroup}) {
            Set<String> keys = mGroup.get(name);
            if (keys == null) {
                keys = new HashSet<>();
                mGroup.put(name, keys);
            }
            keys.add(key);
        }
    }

    private void writeIndex() {
        List<String> lines = new ArrayList<>();
        try {
            for (Map.Entry<String, Entity> entry : mEntities.entrySet()) {
                Entity e = entry.getValue();
                lines.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "\t" + e.group + "\t" + e.subGroup + "\t" + e.size
                        + "\t" + e.storeTime + "\t" + e.expiredInterval + "\t" + e.type);
            }
            folder().mkdirs();
            Files.write(new File(folder(), INDEX).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // the index is written again on the next change
        }
    }

    private File folder() {
        return new File(mDirectory, "disk_cache");
    }

    private File file(String key) {
        try {
            return new File(folder(), "e_" + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
