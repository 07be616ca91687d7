// Stand-in for Flutter's FlutterActivity: the engine is not rebuilt. On create it makes a
// FlutterEngine stand-in and hands it to configureFlutterEngine, as Flutter does once its engine
// exists.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    /**
     * This body is empty in the stub, whereas Flutter's FlutterActivity registers the app's
     * generated plugins here.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
