package soldavio.notice;

import java.util.ArrayList;

import soldavio.net.ResultCallback;
import soldavio.util.SoldaVioHelper;

public final class NoticeCallback implements ResultCallback {

    @Override
    public void onSuccess(Object object) {
        ArrayList<Notice> notices = (ArrayList<Notice>) object;
        NoticeStore.notices = notices;
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            SoldaVioHelper.logDebug(notice.site);
            SoldaVioHelper.logDebug(notice.content);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SoldaVioHelper.logError("提示信息接口失败：" + message);
    }
}
