package com.milezo.cantiques;

import android.net.Uri;

/**
 * Data holder for one song; status and audioUri can be set after construction, the other fields
 * only through the constructor.
 */
public class SongEntry {
    private String number;
    private String title;
    private String book;
    private int id;
    private String lyrics;
    private String author;
    private String status;
    private Uri audioUri;

    /**
     * The no-argument constructor leaves every field null and id at 0.
     */
    public SongEntry() {
    }

    public SongEntry(int id, String number, String title, String book, String lyrics, String author, String status, Uri audioUri) {
        this.id = id;
        this.number = number;
        this.title = title;
        this.book = book;
        this.lyrics = lyrics;
        this.author= author;
        this.status= status;
        this.audioUri = audioUri;
    }
    public String getAuthor() {
        return author;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getBook() {
        return book;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public Uri getAudioUri() {
        return audioUri;
    }

    /**
     * Returns the value just stored, so the call can be chained or used inline.
     */
    public Uri setAudioUri(Uri uri) {
        audioUri = uri;
        return audioUri;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
