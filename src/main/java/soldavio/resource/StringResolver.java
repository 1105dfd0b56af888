package soldavio.resource;

import android.content.Context;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.notice.Notice;
import soldavio.notice.NoticeStore;

/**
 * 拉取服务器下发的提示文字，存入 NoticeStore，按位置（site）由 NoticeStore.getContent 取用
 */
public class StringResolver {

    public static void resolve(Context context) {
        SdkApi.getSdkContent(context, new ValueCallback<ArrayList<Notice>>() {
            @Override
            public void onSuccess(ArrayList<Notice> notices) {
                if (notices != null) {
                    NoticeStore.notices = notices;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.e("提示信息接口失败：" + msg);
            }
        });
    }
}
