/*
 * Writes a new name through WriteNameTask. On success it keeps the name read back from that task's
 * result, which PasswordManager reports, and errors pass through unchanged.
 */
package app.bluetooth.task.write;

import d.c.a.a.a.b.c0.task.DelegatingTask;

class SetNameDataTask extends DelegatingTask {


    /**
     * Stays null until the write succeeds.
     */
    private String name;

    private String newName;

    SetNameDataTask(String newName) {
        this.newName = newName;
    }

    String getName() {
        return this.name;
    }

    @Override
    public void execute() {
        executeDelegate(new WriteNameTask(newName),0);
    }

    @Override
    public void onSuccess() {
        name = ((WriteNameTask)delegate).getResult().getName();

        listener.onSuccess();
    }

    @Override
    public void onError(int error) {

        listener.onError(error);
    }

    @Override
    protected String getTag() {
        return "SetNameDataTask";
    }
}
