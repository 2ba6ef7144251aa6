// Plain stand-in for Firebase com.google.firebase (the served messaging AAR needs Play services): FirebaseApp.
// Initialising keeps one default app for the application; nothing connects anywhere. Written from the project's
// callers.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app == null ? context : app);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
