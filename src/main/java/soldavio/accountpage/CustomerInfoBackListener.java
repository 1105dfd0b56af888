/*
 * Click handler that leaves the customer service detail screen by calling pop() on the
 * CustomerServiceFragment it was built with.
 */
package soldavio.accountpage;

import android.view.View;

import soldavio.fragment.CustomerServiceFragment;

public class CustomerInfoBackListener implements View.OnClickListener {

    /**
     * 客服详情Fragment
     */
    public final CustomerServiceFragment customerServiceFragment;

    public CustomerInfoBackListener(CustomerServiceFragment customerServiceFragment) {
        this.customerServiceFragment = customerServiceFragment;
    }

    @Override
    public void onClick(View v) {
        this.customerServiceFragment.pop();
    }
}
