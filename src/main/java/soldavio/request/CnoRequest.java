/*
 * Request that adds the single cno value, under the key cno, to the parameters built by
 * BaseRequest.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
public final class CnoRequest extends BaseRequest {

    public final String cno;

    public CnoRequest(Context context, String cno) {
        super(context);

        this.cno = cno;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();
        // Put as given, with no empty check.
        params.put("cno", cno);
        return params;
    }
}
