/*
 * Holds one help question built in code rather than parsed. id and name are fixed in the
 * constructor and have no setters.
 */
package com.valdador.collectedleak.entity;

/**
 * A question of the help page (built locally).
 */
public class ProblemMessage {
    private int id;
    private String name;

    public ProblemMessage(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
