/*
 * Requests the server's notice text, and NoticeCallback handles the result.
 */
package soldavio.resource;

import android.content.Context;

import soldavio.api.SdkApi;
import soldavio.notice.NoticeCallback;

/**
 * 拉取服务器下发的提示文字，存入 NoticeStore，按位置（site）由 NoticeStore.getContent 取用
 */
public class StringResolver {

    public static void resolve(Context context) {
        SdkApi.getSdkContent(context, new NoticeCallback());
    }
}
