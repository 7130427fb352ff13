// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7 25): here just a FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
