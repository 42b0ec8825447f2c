package com.milezo.cantiques.grid.model;

/**
 * One songbook tile of the home grid: its name and the drawable shown above it.
 */
public class BookItem {
    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
