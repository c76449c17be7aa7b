/*
 * Extends Post with an ActivityInfo detail and can be built from an existing Post by copying every
 * field Post declares through reflection.
 */
package unnamed;

import java.lang.reflect.Field;

public final class PostWithDetail extends Post {

    public PostWithDetail() {
    }

    /**
     * Values are assigned by reference, so the copy shares the source's attachments map and
     * matched list; the first failure logs and stops the copy.
     */
    public PostWithDetail(Post post) {
        Field fields[];
        try {
            fields = Post.class.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field field = fields[j];
                field.setAccessible(true);
                field.set(this, field.get(post));
            }
        } catch (Exception exception) {
            DebugLog.info("PostActivity", "copy post fields fail");
            return;
        }
    }

    public final ActivityInfo getDetail() {
        return detail;
    }

    public final void setDetail(ActivityInfo activityinfo) {
        detail = activityinfo;
    }

    private ActivityInfo detail;
}
