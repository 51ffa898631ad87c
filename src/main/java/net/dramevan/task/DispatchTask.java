/*
 * A Runnable whose run passes its stored ResponseHandler to the static ResponseHandler.handle.
 */
package net.dramevan.task;

public class DispatchTask implements Runnable {

    public ResponseHandler target;

    public DispatchTask(ResponseHandler target) {
        this.target = target;
    }

    @Override
    public void run() {
        ResponseHandler.handle(target);
    }
}
