/*
 * Extends Post with a Poll detail, copying a source Post's declared fields by reflection, with
 * failures silently ignored.
 */
package unnamed;

import java.lang.reflect.Field;

public final class PostWithMeta extends Post {

    private Poll detail;

    public PostWithMeta() {
    }

    public PostWithMeta(Post post) {

        Field fields[];
        try {
            fields = Post.class.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                Field field = fields[j];
                field.setAccessible(true);
                field.set(this, field.get(post));
            }

        } catch (Exception exception) {
        }
    }

    public final Poll getDetail() {
        return detail;
    }

    /**
     * The post's tid is copied once here, so a later setTid does not reach the poll.
     */
    public final void setDetail(Poll poll) {
        detail = poll;
        if (detail != null)
            detail.tid = tid;
    }
}
