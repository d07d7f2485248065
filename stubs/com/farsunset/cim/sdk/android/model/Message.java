/*
 * A plain holder that Gson fills from a pushed JSON body: fields missing from the JSON stay null
 * or zero, and toString leaves out title and timestamp.
 */
package com.farsunset.cim.sdk.android.model;

/** Part of the small working replacement for the CIM push client (written from its callers; wire format in CIMPushManager): a message the server pushes (a room's chat line, play control, join/leave...). */
public class Message {
    private long id;
    private String action;
    private String title;
    private String content;
    private String sender;
    private String receiver;
    private String format;
    private String extra;
    private long timestamp;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() {
        return "Message{id=" + id + ", action=" + action + ", sender=" + sender + ", receiver=" + receiver
                + ", format=" + format + ", content=" + content + ", extra=" + extra + "}";
    }
}
