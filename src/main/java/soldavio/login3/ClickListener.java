/*
 * Click handler that sends each click on its view back to the held fragment's goBack method.
 */
package soldavio.login3;

import android.view.View;

public class ClickListener implements View.OnClickListener {

    public final WebPageFragment fragment;

    public ClickListener(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
