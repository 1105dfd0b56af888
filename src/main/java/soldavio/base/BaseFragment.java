package soldavio.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * Base of the SDK screens. Each screen is shown in the host activity's "contentFrame" container;
 * showFragment puts another screen there (optionally on the back stack) and goBack pops it.
 */
public class BaseFragment extends Fragment {

    /**
     * The host activity and the same object as a Context. Both are set on attach and cleared on
     * detach, so callbacks that arrive later can see that the screen is gone.
     */
    public Activity activity;
    public Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        appContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        appContext = null;
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(SoldaVioResourcesUtil.getId(activity, "contentFrame"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }
}
