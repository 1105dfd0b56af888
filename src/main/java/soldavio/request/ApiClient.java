/*
 * Groups Runnable tasks that each deliver one outcome of an HttpTask to that task's
 * ResponseCallback. All three failure tasks report code 100000 with different messages, and an
 * empty reply is reported as 100002. Each task reads the callback when it runs, not when it is
 * built, and does nothing if the callback is null.
 */
package soldavio.request;

import android.text.TextUtils;

public interface ApiClient {

    /**
     * Reports a non-success status from the server as code 100000, with the received status number
     * added to the message text.
     */
    class ApiErrorTask implements Runnable {

        public final HttpTask apiClient;
        public final int code;

        public ApiErrorTask(HttpTask apiClient, int code) {
            this.apiClient = apiClient;
            this.code = code;
        }

        @Override
        public void run() {
            ResponseCallback callback = apiClient.callback;
            if (callback != null) {
                callback.onError(100000, "接口错误：" + code);
            }
        }
    }

    /**
     * Reports a URL that could not be formed, again using code 100000.
     */
    class MalformedUrlTask implements Runnable {

        public final HttpTask apiClient;

        public MalformedUrlTask(HttpTask apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public void run() {
            ResponseCallback callback = apiClient.callback;
            if (callback != null) {
                callback.onError(100000, "接口错误：MalformedURLException");
            }
        }
    }

    /**
     * Reports a network failure with a message asking the user to check their connection.
     */
    class NetworkErrorTask implements Runnable {

        public final HttpTask apiClient;

        public NetworkErrorTask(HttpTask apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public void run() {
            ResponseCallback callback = apiClient.callback;
            if (callback != null) {
                callback.onError(100000, "网络异常，请检查您的网络");
            }
        }
    }

    /**
     * Hands a received body to onResponse, where a result handler parses it.
     */
    class ParseResultTask implements Runnable {

        public final HttpTask apiClient;
        public final String response;

        public ParseResultTask(HttpTask apiClient, String response) {
            this.apiClient = apiClient;
            this.response = response;
        }

        @Override
        public void run() {
            // A null or empty body never reaches the parsers; it is reported as 100002, a data
            // conversion failure.
            if (!TextUtils.isEmpty(response)) {
                ResponseCallback callback = apiClient.callback;
                if (callback != null) {
                    callback.onResponse(response);
                }
            } else {
                ResponseCallback callback = apiClient.callback;
                if (callback != null) {
                    callback.onError(100002, "响应数据转换失败");
                }
            }
        }
    }
}
