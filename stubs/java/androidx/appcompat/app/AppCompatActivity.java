// Stand-in for androidx.appcompat's AppCompatActivity (an AAR on a registry that isn't reachable here):
// the framework's Activity, whose theme and action bar serve as they are.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
