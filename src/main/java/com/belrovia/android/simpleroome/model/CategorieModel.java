/*
 * Read-only holder for one category as parsed from a reply; it has no setters and no constructor
 * with arguments.
 */
package com.belrovia.android.simpleroome.model;

/**
 * A music category: its type code and the text shown for it.
 */
public class CategorieModel {
    private int type;
    private String description;

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
