/*
 * Holds the shared notice list. getContent returns the content of the first notice whose site
 * equals the given name, or an empty string when none matches.
 */
package soldavio.notice;

import android.app.Activity;

import java.util.ArrayList;

public class NoticeStore {

    public static ArrayList<Notice> notices = new ArrayList<Notice>();

    public static Activity activity;

    public static String getContent(String name) {
        String content = "";
        if (notices.size() == 0) {
            return content;
        }
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            // Each notice needs a non-null site; with duplicate sites the first match wins because
            // of the break.
            if (notice.site.equals(name)) {
                content = notice.content;
                break;
            }
        }
        return content;
    }
}
