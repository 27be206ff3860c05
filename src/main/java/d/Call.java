package d;

public interface Call extends Cloneable {

    okhttp3.Response a();

    /**
     * Takes the callback whose failure and response overloads DailyTaskApi implements.
     */
    void a(okhttp3.Callback responseCallback);

    void b();

    boolean c();

}
