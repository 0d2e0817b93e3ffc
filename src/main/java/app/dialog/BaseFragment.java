/*
 * Fragment base that logs each of its lifecycle callbacks under the subclass tag and offers two
 * helpers. One hides the soft keyboard of the host activity; the other uses reflection to make a
 * PopupMenu draw its item icons. By default it creates no view, so subclasses that show content
 * override onCreateView.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.AppLog;

abstract public class BaseFragment extends Fragment {
    abstract protected String getLogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreate(" + savedInstanceState + ")");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onCreateView(" + inflater + ", " + container + ", " + savedInstanceState + ")");

        // Returning null means no view; WelcomeFragment calls this only for the log entry and then
        // inflates its own layout.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onActivityCreated(" + savedInstanceState + ")");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLog.debug(getLogTag(), "onViewStateRestored(" + savedInstanceState + ")");

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        AppLog.debug(getLogTag(), "onStart()");

        super.onStart();
    }

    @Override
    public void onResume() {
        AppLog.debug(getLogTag(), "onResume()");

        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.debug(getLogTag(), "onPause()");

        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.debug(getLogTag(), "onStop()");

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLog.debug(getTag(), "onSaveInstanceState(" + outState + ")");

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        AppLog.debug(getLogTag(), "onDestroyView()");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.debug(getLogTag(), "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        AppLog.debug(getLogTag(), "onDetach()");

        super.onDetach();
    }

    protected void hideKeyboard() {
        AppLog.debug(getLogTag(), "hideKeyboard()");

        Activity activity = getActivity();
        // Does nothing when the fragment is not attached to an activity.
        if (activity == null) {
            return;
        }

        // The window token needed to close the keyboard comes from the focused view; with no
        // focused view, nothing is hidden.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void forceShowIcon(PopupMenu menu) {
        AppLog.debug(getLogTag(), "forceShowIcon(" + menu + ")");

        try {
            // Reads the menu's private popup helper field, looks up the public
            // setForceShowIcon(boolean) on the helper's class and calls it with true.
            Field field = menu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(menu);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            // Any failure, such as a missing field or method, is logged as a warning, and the menu
            // keeps its default look.
            AppLog.warnThrowable(getTag(), e.getMessage(), e);
        }
    }
}
