/*
 * Serializable value object for a notice with an id, a multiline flag, a title, a message, a file
 * type and a date. equals and hashCode both cover all six fields, and null fields are allowed and
 * count as equal to each other.
 */
package com.lormerix.tvdlite.app.util;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public final class Notice implements Serializable {
    private String id;
    private boolean multiline;
    private String title;
    private String message;
    private String fileType;
    private Date date;

    /**
     * All six fields come in through the constructor and have no setters, but the Date is stored
     * as passed, and getDate returns that same object.
     */
    public Notice(String id, boolean multiline, String title, String message, String fileType, Date date) {
        this.id = id;
        this.multiline = multiline;
        this.title = title;
        this.message = message;
        this.fileType = fileType;
        this.date = date;
    }

    public final Date getDate() {
        return this.date;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isMultiline() {
        return this.multiline;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Notice) {
                Notice notice = (Notice) other;
                // Objects.equals makes a null-to-null comparison true and a null-to-value
                // comparison false without throwing.
                if (Objects.equals(this.id, notice.id) && this.multiline == notice.multiline
                        && Objects.equals(this.title, notice.title) && Objects.equals(this.message, notice.message)
                        && Objects.equals(this.fileType, notice.fileType) && Objects.equals(this.date, notice.date)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field counts as 0. For example, with every field null except multiline true,
        // the steps give 0, 31, 961, 29791, 923521, and 923521 is the result.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (multiline ? 1 : 0)) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        result = (result + (fileType != null ? fileType.hashCode() : 0)) * 31;
        return result + (date != null ? date.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Notice(id=" + this.id + ", multiline=" + this.multiline + ", title='" + this.title
                + "', message='" + this.message + "', fileType=" + this.fileType + ", date=" + this.date
                + ")";
    }
}
