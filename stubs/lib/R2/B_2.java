// Stand-in for OkHttp's Response (minified); wraps okhttp3.Response, null when none came.
package R2;

import okhttp3.Response;

public final class B_2 {
    public final Response response;

    B_2(Response response) {
        this.response = response;
    }
}
