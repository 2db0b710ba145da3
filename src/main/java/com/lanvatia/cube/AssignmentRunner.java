/*
 * Wraps an assignment, with an optional engine, as a Runnable, and links the two by registering
 * itself as the assignment's pending queue during construction.
 */
package com.lanvatia.cube;

import com.lanvatia.core.Engine;

public class AssignmentRunner implements Runnable {
    private Assignment assignment;
    private Engine engine;

    /**
     * Leaves engine null, so getEngine returns null for runners built this way.
     */
    public AssignmentRunner(Assignment assignment) {
        this.assignment = assignment;
        this.assignment.setPendingQueue(this);
    }

    public AssignmentRunner(Assignment assignment, Engine engine) {
        this.assignment = assignment;
        this.engine = engine;
        this.assignment.setPendingQueue(this);
    }

    public Assignment getAssignment() {
        return this.assignment;
    }

    public Engine getEngine() {
        return this.engine;
    }

    @Override
    public void run() {
    }

    public void poll() {
    }
}
