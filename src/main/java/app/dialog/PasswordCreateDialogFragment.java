/*
 * Asks for a new password, typed twice, and checks it before reporting it. The button click
 * handlers are attached in onShow, so a click does not dismiss the dialog by itself. A failed
 * check marks the first field with an error and leaves the dialog up. A passing check hands the
 * password to the PasswordCreateListener, or, when none is set, to the target fragment as a
 * "key.password" extra with RESULT_OK. Cancel reports onCancel or RESULT_CANCELED in the same way.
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
public class PasswordCreateDialogFragment extends LogFragment {

	public interface PasswordCreateListener {
		void onPasswordCreated(String password);
		void onCancel();
	}

	private PasswordCreateListener passwordListener;

	public PasswordCreateDialogFragment() {
		setCancelable(false);
	}

	@Override
	protected String getLogTag() {
		return "DialogPasswordCreate";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflated with a null parent because the AlertDialog supplies the container; this is what
		// the InflateParams lint suppression covers.
		final View view = getActivity().getLayoutInflater().inflate(LayoutIds.dialog_password_create, null);
		EditText et_password_new = view.findViewById(ViewIds.new_password);
		// The hint format receives the minimum and maximum lengths as its two arguments, so the
		// range it shows matches the bounds validatePassword enforces.
		et_password_new.setHint(getString(AppStrings.password_new_hint,
				getResources().getInteger(IntegerIds.password_min_length),
				getResources().getInteger(IntegerIds.password_max_length)));

		builder
			.setTitle(getArguments().getString("key.title"))
			.setView(view)
			.setPositiveButton(AppStrings.ok, null)
			.setNegativeButton(AppStrings.cancel, null);

		final AlertDialog alertDialog = builder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			public void onShow(DialogInterface dialogInterface) {

				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							hideKeyboard();
							if(validatePassword()) {
								if(passwordListener != null)
									passwordListener.onPasswordCreated(readNewPassword());
								else {
									final Fragment target = getTargetFragment();
									if(target != null) {
										final Intent data = new Intent();
										data.putExtra("key.password", readNewPassword());
										target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
									}
								}
							}
						}
					});

				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							hideKeyboard();
							if(passwordListener != null)
								passwordListener.onCancel();
							else {
								final Fragment target = getTargetFragment();
								if(target != null)
									target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
							}
						}
					});
			}
		});

		return alertDialog;
	}

	/**
	 * Rules are checked in order: match, then minimum length, then maximum length. Only the first
	 * failing rule is shown, always on the new-password field. For example, if the minimum were 8,
	 * "abc" typed twice would pass the match check, fail the minimum check, and return false. Two
	 * differing entries report a mismatch whatever their lengths.
	 */
	private boolean validatePassword() {
		final String newPassword = readNewPassword();
		final String confirmPassword = readConfirmPassword();
		EditText et_password_new = getDialog().findViewById(ViewIds.new_password);
		if(!newPassword.equals(confirmPassword))
			showError(et_password_new, AppStrings.password_mismatch);
		else if(newPassword.length() < getActivity().getResources().getInteger(IntegerIds.password_min_length))
			showError(et_password_new, AppStrings.password_too_short);
		else if(newPassword.length() > getActivity().getResources().getInteger(IntegerIds.password_max_length))
			showError(et_password_new, AppStrings.password_too_long);
		else
			return true;
		return false;
	}

	/**
	 * Focus is moved first so that the error popup appears on the field being flagged.
	 */
	private void showError(EditText et, int resId) {
		et.requestFocus();
		et.setError(getActivity().getText(resId));
	}

	private String readNewPassword() {
		return readText(ViewIds.new_password);
	}

	private String readConfirmPassword() {
		return readText(ViewIds.new_password_confirm);
	}

	/**
	 * Looks the field up in the live dialog, so this is only valid while getDialog() returns the
	 * created dialog.
	 */
	private String readText(int id) {
		EditText et = getDialog().findViewById(id);
		return et.getText().toString();
	}

	public void onResume() {
		super.onResume();
		// -1 marks the absence of a pending error; otherwise the value is used as a string
		// resource id.
		final int errorResId = getArguments().getInt("key.error", -1);
		if(errorResId != -1) {
			showError(getDialog().findViewById(ViewIds.new_password), errorResId);
			// Removing the key makes the error show only once, not again on every later resume.
			getArguments().remove("key.error");
		}
	}

	public void setPasswordListener(PasswordCreateListener listener) {
		passwordListener = listener;
	}

}
