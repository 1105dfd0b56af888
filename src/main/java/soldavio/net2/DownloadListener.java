/*
 * Callback contract reporting a download's integer result and a received Uri.
 */
package soldavio.net2;

import android.net.Uri;

public interface DownloadListener {
    void onResult(int result);
    void onUriReceived(Uri uri);
}
