/*
 * Stores a received notice list as NoticeStore's shared list and logs each notice's site and
 * content. A failure only logs the message and leaves the stored list unchanged.
 */
package soldavio.notice;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;

import soldavio.api.ValueCallback;

public final class NoticeCallback implements ValueCallback<ArrayList<Notice>> {

    @Override
    public void onSuccess(ArrayList<Notice> notices) {
        // The list is assigned by reference and replaces the previous list.
        NoticeStore.notices = notices;
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            SoldaVioLogUtil.d(notice.site);
            SoldaVioLogUtil.d(notice.content);
        }
    }

    @Override
    public void onFail(int code, String message) {
        SoldaVioLogUtil.e("提示信息接口失败：" + message);
    }
}
