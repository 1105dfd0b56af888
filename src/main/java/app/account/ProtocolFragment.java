/*
 * Shows a web page by loading the "url" argument into a WebView with JavaScript enabled, and goes
 * back when the close button is tapped.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.base.BaseFragment;

public class ProtocolFragment extends BaseFragment {

    public String url;

    /**
     * Inflated once and returned again on later onCreateView calls, so the same WebView is kept.
     */
    public View rootView;
    public Button closeButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (null != bundle) {
            String title = bundle.getString("title");
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(
                    SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_register_protocol_layout"),
                    container, false);

            closeButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "closeButton"));
            webView = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "webView"));
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The close listener and the WebView settings are applied again on every start.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // 设置可以使用js
        webView.getSettings().setJavaScriptEnabled(true);

        // An empty or missing url leaves the WebView blank; otherwise the page is loaded again
        // each time the fragment starts.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
