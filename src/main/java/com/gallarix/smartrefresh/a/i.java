package com.gallarix.smartrefresh.a;

/** A refresh layout, as its listeners see it. */
public interface i {
}
