/*
 * Holds one answer's text, URL, width and height in mutable fields. The constructor sets all four
 * together, and the setters change them one at a time.
 */
package com.galbevel.newconcept.bean;

public final class AnswerItem {

    private String text;
    private String url;
    /**
     * Width and height are boxed Integers, so they may be null, and unboxing one without a check
     * would throw NullPointerException.
     */
    private Integer width;
    private Integer height;

    public AnswerItem( String text, String url, Integer width, Integer height) {
        this.text = text;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }
}
