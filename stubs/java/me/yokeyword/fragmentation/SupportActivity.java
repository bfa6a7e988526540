/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
 * serves: back press goes to onBackPressedSupport. See README.md.
 */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Pops a fragment from the back stack, or finishes the activity when there is none.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
