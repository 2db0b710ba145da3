/*
 * Holds two strings exposed through read-only getters.
 */
package com.lanvatia.cube.assignment;

public class StringPair {
    private String first;
    private String second;

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
