/*
 * The static handle lets callers pass a handler that may be null; a null handler is skipped
 * silently.
 */
package net.dramevan.task;

/**
 * Work handed to a dispatch task; handle(target) runs it on the task's thread.
 */
public interface ResponseHandler {
    void handle();

    static void handle(ResponseHandler target) {
        if (target != null) {
            target.handle();
        }
    }
}
