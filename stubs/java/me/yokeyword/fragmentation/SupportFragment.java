/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
 * serves: back press goes to onBackPressedSupport. See README.md.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
