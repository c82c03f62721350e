/*
 * Keeps one shared subclass instance and forwards every static lookup to that instance's
 * getServiceImpl.
 */
package com.evterio.base.service;

/**
 * Service locator: the app's registry (ServiceImp) sets the instance, and callers ask it for the
 * implementation of an interface.
 */
public abstract class IService {

    protected static IService instance;

    protected IService() {
    }

    public static <T> T getService(Class<T> clazz) {
        // instance must be set before the first call; otherwise this throws NullPointerException.
        return instance.getServiceImpl(clazz);
    }

    protected abstract <T> T getServiceImpl(Class<T> clazz);

    protected abstract <T> T getServiceImpl(Class<T> clazz, boolean isNeedNewObject);
}
