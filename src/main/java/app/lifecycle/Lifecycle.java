/*
 * Declares four callbacks named for the start, resume, pause and destroy stages.
 */
package app.lifecycle;

public interface Lifecycle {
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
