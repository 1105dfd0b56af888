/*
 * A title and content text pair, which CustomerInfoLoader fills from each key and value of the
 * customer-service JSON object.
 */
package soldavio.loginrecord;

import soldavio.net.BaseModel;

public class Notice extends BaseModel {
    public String content;
    public String title;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
