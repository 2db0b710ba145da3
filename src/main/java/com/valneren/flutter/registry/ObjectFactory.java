package com.valneren.flutter.registry;

/**
 * Makes the implementation a ServiceRegistry name stands for, when it is first asked for.
 */
public interface ObjectFactory {
    Object create();
}
