/*
 * Common contract for objects that produce the Intent a notification opens when tapped.
 */
package app.notify;

import android.content.Intent;

public interface IntentProvider {

    Intent getIntent();

}
