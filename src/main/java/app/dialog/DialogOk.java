/*
 * Shows an alert that cannot be canceled, with a title and message taken from the fragment
 * arguments and a single OK button. Pressing OK calls the registered OkListener when one is set.
 * Otherwise it reports RESULT_OK, with no data, to the target fragment's onActivityResult if there
 * is a target.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class DialogOk extends LogFragment {

	public interface OkListener {
		void onOk();
	}

	private OkListener okListener;

	public DialogOk() {
		setCancelable(false);
	}

	@Override
	protected String getLogTag() {
		return "DialogOk";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The arguments must be present, because getArguments() is dereferenced here; missing keys
		// only leave the title or message empty.
		builder
			.setTitle(getArguments().getString("key.title"))
			.setMessage(getArguments().getString("key.content"))
			.setPositiveButton(AppStrings.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(okListener != null)
							okListener.onOk();
						else {
							final Fragment target = getTargetFragment();
							if(target != null)
								target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
						}
					}
				});

		return builder.create();
	}

	/**
	 * Set this before the user presses OK. While it stays null, the result goes to the target
	 * fragment, and nothing is delivered if there is no target either.
	 */
	public void setOkListener(OkListener listener) {
		okListener = listener;
	}

}
