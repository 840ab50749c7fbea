/*
 * Plain holder of one row. It has a no-argument constructor, a constructor taking every column,
 * and a getter and setter for each of its seven string fields. No value is checked or given a
 * default, so any field may be null.
 */
package com.app.baseframework.db.entity;

/**
 * Row of framework_table: an image url and the unique file name it is cached under, plus five
 * spare columns.
 */
public class ImageViewEntity {
    /**
     * Key that tells image rows apart; this class neither checks it nor makes it unique.
     */
    private String unicode;
    private String url;
    /**
     * backOne to backFive are read by nothing in this class; they are stored and returned exactly
     * as given.
     */
    private String backOne;
    private String backTwo;
    private String backThree;
    private String backFour;
    private String backFive;

    public ImageViewEntity() {
    }

    /**
     * Takes all seven columns in field order and stores each as given, nulls included.
     */
    public ImageViewEntity(String unicode, String url, String backOne, String backTwo, String backThree, String backFour, String backFive) {
        this.unicode = unicode;
        this.url = url;
        this.backOne = backOne;
        this.backTwo = backTwo;
        this.backThree = backThree;
        this.backFour = backFour;
        this.backFive = backFive;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackOne() {
        return backOne;
    }

    public void setBackOne(String backOne) {
        this.backOne = backOne;
    }

    public String getBackTwo() {
        return backTwo;
    }

    public void setBackTwo(String backTwo) {
        this.backTwo = backTwo;
    }

    public String getBackThree() {
        return backThree;
    }

    public void setBackThree(String backThree) {
        this.backThree = backThree;
    }

    public String getBackFour() {
        return backFour;
    }

    public void setBackFour(String backFour) {
        this.backFour = backFour;
    }

    public String getBackFive() {
        return backFive;
    }

    public void setBackFive(String backFive) {
        this.backFive = backFive;
    }
}
