package i3;

/** The app's drawables: a is the notification small icon. */
public final class c_2 {
    public static final int a = ru.tallelor.app.R.drawable.ic_stat_notify;

    private c_2() {
    }
}
