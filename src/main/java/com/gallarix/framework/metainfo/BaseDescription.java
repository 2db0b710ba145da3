package com.gallarix.framework.metainfo;

/**
 * One entry of the meta-info config: the class it names and the loader that loads it.
 */
public abstract class BaseDescription<T> {
    private final String mClassName;
    private final ClassLoader mClassLoader;
    private Class<T> mClazz;

    protected BaseDescription(String className, ClassLoader classLoader) {
        mClassName = className;
        mClassLoader = classLoader;
    }

    public String getClassName() {
        return mClassName;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * Loads the named class on the first call and keeps it.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getClazz() throws ClassNotFoundException {
        if (mClazz == null) {
            mClazz = (Class<T>) mClassLoader.loadClass(mClassName);
        }
        return mClazz;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mClassName + "}";
    }
}
