// Stand-in for OkHttp's Request (minified); hands the work on to okhttp3.
package R2;

import okhttp3.Request;

public final class z_2 {
    final Request request;

    private z_2(Request request) {
        this.request = request;
    }

    /** Request.Builder. */
    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 g(String url) {
            builder.url(url);
            return this;
        }

        public z_2 a() {
            return new z_2(builder.build());
        }
    }
}
