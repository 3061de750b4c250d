// Stand-in for part of what the retired kotlinx.android.synthetic plugin generated: the look-up
// that the fragment properties under main/ use.
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The retired plugin's look-up in a fragment: the view with the id, or null while the fragment has
 * no view. Written in Java so that the Kotlin properties get a platform type, as the plugin's did:
 * callers use them directly or test them for null.
 */
public final class FragmentViews {
    private FragmentViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
