/*
 * Behaves exactly like DispatchTask: run hands the public target field to ResponseHandler.handle.
 */
package net.dramevan.task;

public class RetryDispatchTask implements Runnable {

    public ResponseHandler target;

    public RetryDispatchTask(ResponseHandler target) {
        this.target = target;
    }

    @Override
    public void run() {
        ResponseHandler.handle(target);
    }
}
