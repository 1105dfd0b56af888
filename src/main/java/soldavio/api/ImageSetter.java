/*
 * Forwards an image chosen through ImageLoader, given either as a drawable resource id or as a
 * URI, to the image view of the owning AccountRegisterFragment.
 */
package soldavio.api;

import android.net.Uri;

import soldavio.loginrecord2.ImageLoader;

public class ImageSetter implements ImageLoader.ImageCallback {

    final AccountRegisterFragment owner;

    public ImageSetter(AccountRegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public void onImageResourceChosen(int identifier) {
        AccountRegisterFragment.getImageView(owner).setImageResource(identifier);
    }

    @Override
    public void onImageUriChosen(Uri uri) {
        AccountRegisterFragment.getImageView(owner).setImageURI(uri);
    }
}
