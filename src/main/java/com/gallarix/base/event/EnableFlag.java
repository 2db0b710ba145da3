package com.gallarix.base.event;

/**
 * Holds one mutable on/off switch. The field is public and nothing guards concurrent writes.
 */
public class EnableFlag {
    public boolean enabled = true; // enabled by default
}
