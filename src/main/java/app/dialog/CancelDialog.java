/*
 * Dialog that back or outside taps cannot dismiss and that offers only a cancel button. It reports
 * the tap to a cancel listener or, when there is none, to its target fragment.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

@SuppressWarnings("unused")
public class CancelDialog extends app.dialog.LogFragment {
    @Override
    protected String getLogTag() {
        return "DialogCancel";
    }

    public interface CancelListener {
        void onCancelRequested();
    }

    /**
     * Takes priority over the target fragment when set.
     */
    private CancelListener cancelListener;

    /**
     * Passes false to setCancelable before the dialog is shown.
     */
    public CancelDialog() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Requires an arguments bundle carrying key.title and key.content; without one,
        // getArguments() returns null and this line throws.
        builder.setTitle(getArguments().getString("key.title"))
                .setMessage(getArguments().getString("key.content"))
                .setNegativeButton(AppStrings.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (cancelListener != null) {
                            cancelListener.onCancelRequested();
                        } else {
                            // The target fragment receives RESULT_CANCELED with null data under
                            // its request code. With neither receiver, the tap only closes the
                            // dialog.
                            Fragment targetFragment = getTargetFragment();
                            if (targetFragment != null) {
                                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                            }
                        }
                    }
                });

        return builder.create();
    }
}
