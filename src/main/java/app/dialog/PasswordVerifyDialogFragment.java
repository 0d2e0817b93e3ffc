/*
 * Asks for a single password and reports it without validating it. The buttons use ordinary
 * AlertDialog click listeners, which dismiss the dialog after each click. OK passes the typed text
 * to the PasswordVerifyListener, or, without one, to the target fragment as a "key.password" extra
 * with RESULT_OK. Cancel reports onCancel or RESULT_CANCELED. A string resource id stored under
 * "key.error" in the arguments is shown on the password field at the next resume and then cleared.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

@SuppressLint("InflateParams")
public class PasswordVerifyDialogFragment extends LogFragment {

	public interface PasswordVerifyListener {
		void onPasswordEntered(String password);
		void onCancel();
	}

	private PasswordVerifyListener verifyListener;

	public PasswordVerifyDialogFragment() {
		setCancelable(false);
	}

	@Override
	protected String getLogTag() {
		return "DialogPasswordVerify";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		final View view = getActivity().getLayoutInflater().inflate(LayoutIds.dialog_password_verify, null);

		builder
			.setTitle(getArguments().getString("key.title"))
			.setView(view)
			.setPositiveButton(AppStrings.ok,
				new DialogInterface.OnClickListener() {
					// Text is read at click time. An empty field yields an empty string, which is
					// passed on unchanged because no check is made here.
					public void onClick(DialogInterface dialog, int id) {
						hideKeyboard();
						if(verifyListener != null)
							verifyListener.onPasswordEntered(readPassword());
						else {
							final Fragment target = getTargetFragment();
							if(target != null) {
								final Intent data = new Intent();
								data.putExtra("key.password", readPassword());
								target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
							}
						}
					}
				})
			.setNegativeButton(AppStrings.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						hideKeyboard();
						if(verifyListener != null)
							verifyListener.onCancel();
						else {
							final Fragment target = getTargetFragment();
							if(target != null)
								target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
						}
					}
				});

		return builder.create();
	}

	/**
	 * Only onResume calls this, to show an error passed in through the arguments.
	 */
	private void showError(EditText et, int resId) {
		et.requestFocus();
		et.setError(getActivity().getText(resId));
	}

	private String readPassword() {
		return readText(ViewIds.password);
	}

	private String readText(int id) {
		EditText et = getDialog().findViewById(id);
		return et.getText().toString();
	}

	/**
	 * Runs on every resume, but a pending error shows at most once because its key is removed
	 * after use. The -1 default means no error is pending.
	 */
	public void onResume() {
		super.onResume();
		final int errorResId = getArguments().getInt("key.error", -1);
		if(errorResId != -1) {
			showError(getDialog().findViewById(ViewIds.password), errorResId);
			getArguments().remove("key.error");
		}
	}

	/**
	 * Set this before the dialog is used. Without it, results go to the target fragment, and none
	 * are delivered if neither exists.
	 */
	public void setVerifyListener(PasswordVerifyListener listener) {
		verifyListener = listener;
	}

}
