/*
 * One server notice: its position key and its text content.
 */
package soldavio.notice;

import soldavio.base.RequestParams;

/**
 * 通知实体
 */
public class Notice extends RequestParams {

    public String site; // 信息位置

    public String content; // 信息内容

}
