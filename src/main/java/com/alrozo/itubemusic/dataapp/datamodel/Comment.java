/*
 * Holds one YouTube comment's author name and image, its text and its publish time, all kept as
 * plain strings with a getter and setter each.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * A YouTube comment.
 */
public class Comment {
    /**
     * All four fields start empty, so an unset value reads as an empty string.
     */
    private String authorName = "";
    private String authorImage = "";
    private String content = "";
    private String publishedAt = "";

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }
}
