/*
 * Event carrying the address of an image to show enlarged, such as an avatar or a cover.
 */
package events;

/** 查看大图（头像、封面） */
public class UserPageEvent {
    public final String imageUrl;

    public UserPageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
