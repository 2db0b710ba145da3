/*
 * Process-wide lookup that maps class names to factories and caches the first object each factory
 * makes, so later get calls for that name return the same object.
 */
package com.valneren.flutter.registry;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
  private Map<String, Object> instances;
  private Map<String, ObjectFactory> factories;

  private static class InstanceHolder {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
  }

  private ServiceRegistry() {
    instances = new HashMap<>();
    factories = new HashMap<>();
  }

  public static ServiceRegistry getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void register(String className, ObjectFactory objectFactory) {
    // Replacing a factory does not drop an object already cached for that name, so get keeps
    // returning the old one.
    factories.put(className, objectFactory);
  }

  // Returns the cached instance, creating it lazily through the registered factory.
  public Object get(String className) {
    Object object = instances.get(className);
    if (object != null) {
      return object;
    }
    ObjectFactory factory = factories.get(className);
    if (factory == null) {
      return null;
    }
    // A null result is cached but fails the null check above, so the factory runs again on the
    // next get.
    object = factory.create();
    instances.put(className, object);
    return object;
  }
}
