// Stand-in for the VideoShop SDK's player state inquirer (not served by any registry): what a play listener is told about.
package com.ss.android.videoshop.a;

public interface k {
}
