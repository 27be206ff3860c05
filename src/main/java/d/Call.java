/*
 * Declares a call that runs at once with execute or in the background with enqueue, and that can
 * be cancelled.
 */
package d;

public interface Call extends Cloneable {

    okhttp3.Response execute();

    /**
     * Takes the callback whose failure and response overloads DailyTaskApi implements.
     */
    void enqueue(okhttp3.Callback responseCallback);

    void cancel();

    boolean isExecuted();

}
