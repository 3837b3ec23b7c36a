// Stand-in for the easypay assist SDK's EasypayBrowserFragment (no registry serves it): the assist
// panel with its OTP field, which shows the assist's messages and can submit the field.
package easypay.actions;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class EasypayBrowserFragment extends Fragment {
    // The assist panel.
    public RelativeLayout O;
    // The OTP field.
    public EditText l0;

    public void p0(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    // Submits the OTP field as its keyboard's Done key would.
    public void q0(boolean submit) {
        if (submit && l0 != null) {
            l0.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }
}
