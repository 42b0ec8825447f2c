package com.milezo.cantiques;

import android.net.Uri;

/**
 * Data holder for one song; code and imageUri can be set after construction, the other fields only
 * through the constructor.
 */
public class SongEntry {
    private String title;
    private String book;
    private String lyrics;
    private int number;
    private String language;
    private String collection;
    private String code;
    private Uri imageUri;

    /**
     * The no-argument constructor leaves every field null and number at 0.
     */
    public SongEntry() {
    }

    public SongEntry(int number, String title, String book, String lyrics, String language, String collection, String code, Uri imageUri) {
        this.number = number;
        this.title = title;
        this.book = book;
        this.lyrics = lyrics;
        this.language = language;
        this.collection= collection;
        this.code= code;
        this.imageUri = imageUri;
    }
    public String getCollection() {
        return collection;
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }

    public int getNumber() {
        return number;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getTitle() {
        return title;
    }

    public String getBook() {
        return book;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Returns the value just stored, so the call can be chained or used inline.
     */
    public Uri setImageUri(Uri uri) {
        imageUri = uri;
        return imageUri;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
