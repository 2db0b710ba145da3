// Stand-in for the VideoShop SDK's play listener adapter (not served by any registry): d is told when an entity's play ends, f when it is released.
package com.ss.android.videoshop.a.f;

import com.ss.android.videoshop.a.k;
import com.ss.android.videoshop.e.b;

public class a {
    public void d(k player, b entity) { }

    public void f(k player, b entity) { }
}
