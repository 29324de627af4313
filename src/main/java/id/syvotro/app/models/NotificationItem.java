/*
 * Room entity for one row of the notifications table. Room reads and writes each private field
 * through its matching getter and setter, so every stored column here has both.
 */
package id.syvotro.app.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received push notification. type is 1 for a post (postId), 2 for a web page (url) and 3 for a
 * message (messageTitle, message); other notifications keep type -1 with only title, body and date.
 */
@Entity(tableName = "notifications")
public class NotificationItem {

    /**
     * With autoGenerate, an item inserted with id 0 is given the next row id by Room, and setId
     * lets Room put the stored id back when it reads the row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String title;
    private String body;
    private String date;
    /**
     * A row whose setType is never called keeps -1, so it falls into the plain title, body and
     * date case.
     */
    private int type = -1;
    /**
     * An int and not an Integer, so rows of types other than 1 store 0 here rather than null.
     */
    private int postId;
    private String url;
    private String messageTitle;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
