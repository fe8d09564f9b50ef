/*
 * Holds the circle header and is the data of a GroupMessageResult. amount and number are plain
 * ints read through getters, with no setters to change them.
 */
package net.nordazo.newspaper.model;

/**
 * The header of the circle: name, cover, description and counts.
 */
public class GroupMessageInfo {

    private String name;
    private String cover;
    private String description;
    private int amount;
    private int number;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }

    public int getNumber() {
        return number;
    }
}
