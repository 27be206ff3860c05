package d;

public interface e_2 extends Cloneable {

    ab a();

    /**
     * Takes the callback whose failure and response overloads DailyTaskApi implements.
     */
    void a(f responseCallback);

    void b();

    boolean c();

}
