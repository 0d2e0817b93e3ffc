/*
 * Shows the welcome layout full screen and calls onWelcomeTimeout on the host activity once it has
 * been started for getWelcomeDelay milliseconds. Stopping cancels the pending timeout and leaves
 * full screen, so each start restarts the full delay.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

// Full-screen welcome screen that notifies the activity after a delay
public abstract class WelcomeFragment extends BaseFragment {
    protected abstract long getWelcomeDelay();

    /**
     * Created in onCreate with the host activity as the listener; the host must implement
     * WelcomeListener, or the cast fails.
     */
    private Handler welcomeHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        welcomeHandler = new WelcomeHandler((WelcomeListener) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called only for its log entry; the inherited method returns null.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(LayoutIds.fragment_welcome, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The delay is in milliseconds; for example, 2000 fires onWelcomeTimeout two seconds after
        // the start.
        welcomeHandler.sendEmptyMessageDelayed(0, getWelcomeDelay());

        enterFullscreen();
    }

    @Override
    public void onStop() {
        super.onStop();

        exitFullscreen();

        // Removing message 0 keeps a stopped screen from triggering the timeout.
        welcomeHandler.removeMessages(0);
    }

    private void enterFullscreen() {
        // Also clears the force-not-fullscreen flag that exitFullscreen left, which would override it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private void exitFullscreen() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Adding the force flag, rather than only clearing FLAG_FULLSCREEN, pins the window out of
        // full screen until enterFullscreen runs again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private static class WelcomeHandler extends Handler {
        private WelcomeListener listener;

        WelcomeHandler(WelcomeListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onWelcomeTimeout();
                    break;
            }
        }
    }

    public interface WelcomeListener {
        void onWelcomeTimeout();
    }
}
