/*
 * DialogFragment base that logs each of its lifecycle callbacks under the subclass tag and can
 * hide the soft keyboard of its own dialog. It creates no content view, so what it shows comes
 * from the dialog built in onCreateDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import app.util.AppLog;

abstract public class LogFragment extends DialogFragment {
    abstract protected String getLogTag();

    protected void hideKeyboard() {
        AppLog.debug(getLogTag(), "hideKeyboard()");

        // A dialog has its own window, so focus is looked up in the dialog rather than the
        // activity. With no dialog yet, or no focused view, nothing happens.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        View focused = dialog.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreateDialog(" + savedInstanceState + ")");
        // CancelDialog and FirmwareUpdateDialog override this without calling it, so this entry is
        // logged only for subclasses that keep the default dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onActivityCreated(" + savedInstanceState + ")");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.debug(getLogTag(), "onCancel(" + dialog + ")");
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreate(" + savedInstanceState + ")");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreateView(" + inflater + ", " + container + ", " + savedInstanceState + ")");
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.debug(getLogTag(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug(getLogTag(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLog.debug(getLogTag(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called both after dismiss() and after a cancel, since a cancelled dialog is also
        // dismissed.
        AppLog.debug(getLogTag(), "onDismiss(" + dialog + ")");
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        AppLog.debug(getLogTag(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.debug(getLogTag(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This entry uses getTag(), the tag passed to show(), rather than getLogTag().
        AppLog.debug(getTag(), "onSaveInstanceState(" + outState + ")");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        AppLog.debug(getLogTag(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        AppLog.debug(getLogTag(), "onStop()");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onViewStateRestored(" + savedInstanceState + ")");
        super.onViewStateRestored(savedInstanceState);
    }
}
